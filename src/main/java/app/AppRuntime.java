/*
 * Holds the Android context, an HTTP client and a fixed pool of twenty worker threads for the
 * whole app. getInstance returns the most recently built instance. The constructor must create the
 * client before calling initProxy, because initProxy sets the proxy on that client from the
 * current network. Both showToast overloads display a short toast through the stored context.
 */
package app;

import android.content.Context;
import android.widget.Toast;

import common.DebugFlags;
import http.RequestClient;

import net.NetUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;

public class AppRuntime {

    private static AppRuntime instance;

    public Context context;

    private ExecutorService executor;

    private RequestClient httpManager;

    private static final int THREAD_POOL_SIZE = 20;

    public AppRuntime(Context context) {
        this.context = context;
        // Each new construction replaces the object getInstance returns. Before any construction,
        // getInstance returns null.
        instance = this;
        httpManager = new RequestClient();
        executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        initProxy();
    }

    public static AppRuntime getInstance() {
        return instance;
    }

    /**
     * Sets the HTTP proxy host (port 80) from the current network; when none is found
     * and {@code DebugFlags.clearProxy} is set, the proxy is cleared.
     */
    private void initProxy() {
        String ip = NetUtils.getProxyHost(NetUtils.getNetworkInfo(context));
        if (ip != null) {
            HttpHost proxyHost = new HttpHost(ip, 80);
            httpManager.setProxy(proxyHost);
        } else if (DebugFlags.clearProxy) {
            httpManager.setProxy((HttpHost) null);
        }

    }


    public void showToast(int textRes){
        Toast.makeText(context,textRes,Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text){
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }


    public RequestClient getHttpManager() {
        return httpManager;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

}
