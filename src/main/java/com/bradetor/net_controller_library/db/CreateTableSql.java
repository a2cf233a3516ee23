package com.bradetor.net_controller_library.db;

/**
 * 数据库表插入、删除等操作一览
 * 
 */
public class CreateTableSql {
	/** 数据库版本 */
	public static final int DB_VERSION = 3;
	/** 数据库名称 */
	public static final String DB_NAME_PELVEVEX_DB_NAME = "pelveVex.db";

}
