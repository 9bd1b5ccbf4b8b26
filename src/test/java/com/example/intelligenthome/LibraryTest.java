package com.example.intelligenthome;

import android.net.ConnectivityManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.AppRuntime;
import aztec.AztecReader;
import handler.ResponseParser;
import pageindex.PageIndex;
import parser.ResponseReader;
import request.RequestTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Library code that no screen uses: HTTP toolkit, Aztec reader, TV IR code index. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void jsonResponseIsReadThroughTheAdapter() throws Exception {
		final List<String> heard = new ArrayList<String>();
		class Reader extends ResponseReader {
			Map<String, Object> data;

			public void onStatus(int code, String msg) {
				heard.add(code + " " + msg);
			}

			public void onStatusMap(Map<String, Object> data) {
				this.data = data;
			}

			public void onMessages(String... messages) {
				heard.addAll(Arrays.asList(messages));
			}

			void receive(HttpEntity entity) {
				delegate.handleEntity(entity);
			}
		}
		Reader reader = new Reader();
		reader.receive(new StringEntity("{\"status\":200,\"msg\":\"ok\",\"user\":{\"name\":\"张三\"},"
				+ "\"rooms\":[\"客厅\",\"卧室\"],\"messages\":[\"已登录\",\"有新设备\"]}", "UTF-8"));
		assertEquals(Arrays.asList("200 ok", "已登录", "有新设备"), heard);
		assertEquals("张三", reader.getString("name", reader.getMap("user", reader.data)));
		List<Object> rooms = reader.getList("rooms", reader.data);
		assertEquals("卧室", ((ResponseParser.ParsedValue) rooms.get(1)).asString());
		assertEquals("", reader.getString("missing", reader.data));
		assertNull(reader.getMap("missing", reader.data));
	}

	@Test
	public void requestTaskRunsOnThePoolOnlyWithANetwork() throws Exception {
		new AppRuntime(RuntimeEnvironment.getApplication());
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		RequestTask task = new RequestTask() {
			protected void handleResponse(HttpEntity entity) {
			}

			protected void onError(int errorCode, String desc) {
				calls.add("error " + errorCode + " " + Thread.currentThread().getName());
			}

			protected void onNetworkChecked(boolean online) {
				calls.add("checked " + online + " " + Thread.currentThread().getName());
			}
		};
		assertNotNull(task.startOnline());
		TestFlow.until(() -> !calls.isEmpty());
		assertTrue(calls.get(0), calls.get(0).startsWith("checked true pool-"));

		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(task.startOnline());
		assertEquals("error 0 " + Thread.currentThread().getName(), calls.get(1));
	}

	@Test
	public void aztecSymbolIsReadBack() throws Exception {
		BitMatrix symbol = new AztecWriter().encode("FB0001A2B3C4/1017", BarcodeFormat.AZTEC, 0, 0);
		Result result = new AztecReader().decode(image(symbol));
		assertEquals("FB0001A2B3C4/1017", result.getText());
		assertEquals(BarcodeFormat.AZTEC, result.getBarcodeFormat());
		try {
			new AztecReader().decode(image(new BitMatrix(symbol.getWidth())));
			fail();
		} catch (NotFoundException expected) {
		}
	}

	@Test
	public void pageIndexCountsPagesAndReadsTvKeyFrames() throws Exception {
		PageIndex index = new PageIndex();
		assertEquals(24, index.getPageCount());
		assertEquals(5, index.getPageLength(0));
		assertEquals(3, index.getPageLength(13));
		assertEquals(0, index.getPageLength(24));
		assertEquals(63, index.getTotalLength());
		// Page 13, line 1 is code set 39; key 0x2005 sends its low byte.
		byte[] frame = index.readPage(13, 1, 0x2005);
		assertEquals(0x20, frame[1]);
		assertEquals(39, frame[4]);
		assertEquals(5, frame[8]);
		assertNull(index.readPage(13, 1, 0x2033));
		assertNull(index.readPage(13, 1, 0x4001));
	}

	/** The matrix drawn 4 pixels a module with a white margin, as a camera would see it. */
	private static BinaryBitmap image(BitMatrix m) {
		int size = (m.getWidth() + 8) * 4;
		int[] pixels = new int[size * size];
		Arrays.fill(pixels, 0xFFFFFFFF);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int mx = x / 4 - 4, my = y / 4 - 4;
				if (mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my)) {
					pixels[y * size + x] = 0xFF000000;
				}
			}
		}
		return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
	}
}
