/*
 * Carries the FinalDb instance built at startup, so code shares one database handle.
 */
package com.norrolio.arad;

import net.tsz.afinal.FinalDb;

/**
 * 数据库,由AradApplicationConfig.daoConfig创建
 */
public class DB {

	public final FinalDb finalDb;

	public DB(FinalDb finalDb) {
		this.finalDb = finalDb;
	}
}
