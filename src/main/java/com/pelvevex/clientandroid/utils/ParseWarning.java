package com.pelvevex.clientandroid.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradetor.net_controller_library.model.WarningEntity;

import java.util.ArrayList;
import java.util.List;

public class ParseWarning {

	public static List<WarningEntity> getList(String json) {
		List<WarningEntity> list = new ArrayList<WarningEntity>();
		Gson gson = new Gson();
		// The anonymous TypeToken keeps the List element type so Gson builds WarningEntity objects.
		list = gson.fromJson(json, new TypeToken<List<WarningEntity>>() {
		}.getType());
		return list;
	}
}
