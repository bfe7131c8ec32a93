/*
 * Callbacks for success with an int id, or for failure with an error id and a message.
 */
package com.norrolio.arad.http;

public interface INetResult {

	public void onSuccess(int id);

	public void onFaild(String eid, String msg);
}
