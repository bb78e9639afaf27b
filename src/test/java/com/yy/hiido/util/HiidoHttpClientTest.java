/*
 * Checks that when nothing answers at the host, getTimeDelayNotice returns a ReportParams with
 * type 0 and a name instead of throwing.
 */
package com.yy.hiido.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.bussiness.ReportParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HiidoHttpClientTest {

	@After
	public void clearHost() {
		// Clears the host after each test so later tests don't inherit the closed port.
		System.clearProperty("hiido.host");
	}

	@Test
	public void noAnswerGivesTypeZeroAndAMessage() throws Exception {
		// Binding port 0 picks a free port; closing it right away leaves that port with nothing
		// listening.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		System.setProperty("hiido.host", "127.0.0.1:" + port);

		ReportParams resp = new HimaBussiness().getTimeDelayNotice("token");
		assertEquals(0, resp.getType());
		assertNotNull(resp.getName());
	}
}
