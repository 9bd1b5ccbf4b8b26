/*
 * Stand-in for the update service's callback type (com.baidu.autoupdatesdk.i_2): a() is called when
 * a check has ended.
 */
package com.baidu.autoupdatesdk;

public interface i_2 {

	void a();
}
