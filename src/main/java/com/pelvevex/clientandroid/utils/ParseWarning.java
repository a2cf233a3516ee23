package com.pelvevex.clientandroid.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kd.domain.Warning;

import java.util.ArrayList;
import java.util.List;

public class ParseWarning {

	public static List<Warning> getList(String json) {
		List<Warning> list = new ArrayList<Warning>();
		Gson gson = new Gson();
		// The anonymous TypeToken keeps the List element type so Gson builds Warning objects.
		list = gson.fromJson(json, new TypeToken<List<Warning>>() {
		}.getType());
		return list;
	}
}
