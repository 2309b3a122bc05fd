/*
 * Sends form requests to the server and returns the response body as text, turning I/O failures
 * and any status other than 200 into AppException. request takes an optional "image" file path out
 * of the parameters and hands off to executeRequest, which builds a GET with a query string, a
 * POST with a URL-encoded or a multipart body, or a DELETE. executeRequest then applies the shared
 * headers and runs the request on a fresh client from createClient. readBody turns the response
 * entity into a string, unzipping gzip. The client is shut down after each call, while the static
 * header set is shared across all calls.
 */
package com.renraro.mba.network;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtils {
	
    /**
     * Headers that applyHeaders copies onto every request; one static instance serves all calls
     * and threads, and it starts empty.
     */
    private static RequestParams headers = new RequestParams();
	
    /**
     * Copies each shared header with setHeader, which replaces rather than adds, so a shared
     * Content-Type would override the one executeRequest set earlier.
     */
    public static void applyHeaders(final HttpUriRequest request) {
        if (!HttpUtils.isEmpty(headers)) {
            for (int i = 0; i < headers.size(); i++) {
                final String key = headers.keyAt(i);
                request.setHeader(key, headers.get(key));
            }
        }
        // Set after the shared headers, so it replaces any User-Agent among them. When
        // "http.agent" is unset, the concatenation gives "null", so the header reads "null MBA".
        request.setHeader("User-Agent", System.getProperty("http.agent") + " MBA");
    }
    
    /**
     * Treats null and a zero-size set alike, so callers need no separate null check.
     */
    public static boolean isEmpty(final RequestParams data) {
        return data == null || data.size() == 0;
    }
    
    /**
     * A value stored under "image" is taken out of data and used as the path of a picture to
     * upload, so it is never sent as an ordinary field; the removal changes the caller's own
     * RequestParams object. Results, failures and statuses are otherwise exactly what
     * executeRequest gives.
     */
    public static String request(Context context,final String url, final String method, final RequestParams data) {
    	
		String filePath = "";
		for (int i = 0; i < data.size(); i++) {
			String key = data.keyAt(i);
			if (key.equals("image")) {
				filePath = data.get(key);
				data.remove(key);
			}
		}

    	// An empty path becomes null, which executeRequest handles as a request without an image.
    	if(TextUtils.isEmpty(filePath)){
    		return executeRequest(context,url, method, data, null);
    	}else{
    		return executeRequest(context,url, method, data, filePath);
    	}
    }
    
    /**
     * Returns the body only for status 200. Any other status still has its body read, so the
     * entity is consumed, and then becomes an AppException carrying the status line and code.
     * IOExceptions from building or sending are wrapped the same way.
     */
    private static String executeRequest(Context context,final String url, final String method, final RequestParams data,String filePath) {
        final HttpClient client = createClient(context);
        HttpUriRequest request = null;
        try {
            if (method.equals("GET")) {
                final String getUrl = url + "?" + buildQueryString(data);
                request = new HttpGet(getUrl);
            } else if (method.equals("POST")) {
                request = new HttpPost(url);
                // The buffer starts at 51200 bytes and grows as needed; the whole body is held in
                // memory before it is sent.
                final ByteArrayOutputStream baos = new ByteArrayOutputStream(51200);

                if(!TextUtils.isEmpty(filePath)){
                	//如果传递过来的参数中有图片，需要开启全参数编码
                	writeFormFields(baos,data);
                	// This boundary must match the "--7cd4a6d158c" lines that writeFormFields and
                	// writeImagePart write, or the server cannot split the parts.
                	request.setHeader("Content-Type", "multipart/form-data; boundary=7cd4a6d158c");
        			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        			// decodeFile returns null for a missing or undecodable file; this turns that
        			// into an IOException, which the catch below wraps as AppException.
        			if (bitmap == null) throw new IOException("cannot decode " + filePath);
        			writeImagePart(baos, bitmap);
        		}else{
                request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                // Keys and values are UTF-8 percent-encoded by buildEncodedQuery; an empty
                // parameter set gives an empty body.
                baos.write(buildEncodedQuery(data).getBytes("UTF-8"));
        		}
                final byte[] entityWriterData = baos.toByteArray();
                baos.close();
                ((HttpPost)request).setEntity(new ByteArrayEntity(entityWriterData));
            } else if (method.equals("DELETE")) {
                request = new HttpDelete(url);
            }

            // Runs after Content-Type is set, so shared headers may replace it, and User-Agent is
            // set last of all.
            applyHeaders(request);
            final HttpResponse resp = client.execute(request);
            final StatusLine sl = resp.getStatusLine();
            final int status = sl.getStatusCode();
            if (status == HttpStatus.SC_OK) {
                return readBody(resp);
            }
            readBody(resp);
            // For example, a 404 gives a message such as "HTTP/1.1 404 Not Found" and the code
            // 404.
            throw new AppException(String.format(sl.toString()), status);
        } catch (final IOException e) {
        	throw new AppException(e);
        } finally {
            // The body has been read by now, so the client's connections can go.
            client.getConnectionManager().shutdown();
        }
    }
    
    /**
     * Reads the whole entity into memory. A Content-Encoding containing "gzip", in any case, is
     * unzipped. The bytes are decoded with the platform default charset, not the response's
     * charset. A response without a body, such as 204, reads as "".
     */
    private static String readBody(final HttpResponse resp) {
        final HttpEntity entity = resp.getEntity();
        if (entity == null) {
            return "";
        }
        InputStream is;
        try {
            is = entity.getContent();
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream in = is;
            final Header responseEncoding = resp.getFirstHeader("Content-Encoding");
            // A value such as "x-gzip" or "GZIP" also matches, because the value is lowercased and
            // searched for the substring.
            if (responseEncoding != null && responseEncoding.getValue().toLowerCase().indexOf("gzip") > -1) {
                in = new GZIPInputStream(is);
            }
            int read;
            final byte[] buffer = new byte[512];
            while ((read = in.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            return new String(baos.toByteArray());
        } catch (IllegalStateException e) {
        	throw new AppException(e);
        } catch (IOException e) {
        	throw new AppException(e);
        }
    }
    
    /**
     * An SSL socket factory whose sockets come from its own TLS context, initialised with trust
     * managers built from the given key store; layered sockets are also checked against the
     * inherited host name verifier.
     */
    public static class TrustAllSocketFactory extends SSLSocketFactory {
        /**
         * Built when the instance is created; getInstance may throw NoSuchAlgorithmException,
         * which the constructor declares.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");
        
        public TrustAllSocketFactory(final KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
            super(truststore);
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore);
            final TrustManager[] managers = tmf.getTrustManagers();
            // Null key managers and random let the installed providers supply their defaults;
            // trust decisions use the managers built from truststore, and a null store makes the
            // factory fall back to the system's default store.
            this.sslContext.init(null, managers, null);
        }
        
        @Override
        public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
            // Layers TLS over an already connected socket, such as one opened to a proxy, then
            // checks host against the certificate; verify throws on a mismatch, so that socket is
            // not returned.
            final SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }
        
        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket that the caller connects later.
            return this.sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Builds a client with connection timeouts and, when Wi-Fi is off, the APN proxy;
     * falls back to a plain client on any error.
     */
    public static HttpClient createClient(Context c) {
        try {
            // system trust store with host name verification
            final SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
            final HttpParams params = new BasicHttpParams();
            // The same params object is passed to the client and changed again below, so the later
            // values, 50 s to connect and 200 s per read, are the ones in force when requests run.
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            final SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", factory, 443));
            // The thread-safe manager lets one client serve several threads, though executeRequest
            // still builds one client per call.
            final ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

            HttpConnectionParams.setConnectionTimeout(params, 50000);
            HttpConnectionParams.setSoTimeout(params, 200000);

            DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
            //增加对移动cmwap设置apn代理，以支持cmwap上网
            WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);       
            
                // When Wi-Fi is off, the preferred APN's proxy host, if any, becomes the default
                // proxy; the port is fixed at 80 and no port column is read.
                if(!wifiManager.isWifiEnabled()){
                 try {
                 Uri uri = Uri.parse("content://telephony/carriers/preferapn");   
                 // query may return null or an empty cursor, and either leaves the client without
                 // a proxy.
                 Cursor cursor = c.getContentResolver().query(uri,null,null,null,null); 
                 if(cursor != null && cursor.moveToFirst()) { 
                 String proxyStr = cursor.getString(cursor.getColumnIndex("proxy")); 
                 if(proxyStr != null && proxyStr.trim().length() > 0) { 
                      HttpHost proxy = new HttpHost(proxyStr, 80); 
                      httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy); 
                 } 
                 } 
                 if(cursor != null) cursor.close();
                 } catch (SecurityException e) {
                     // Newer systems keep the APN table from apps: the client goes on without a proxy.
                 }
                } 
            
            return httpClient;
        } catch (Exception e) {
            // Any failure above, including a missing WifiManager, gives a client with library
            // defaults: none of the timeouts set here and no proxy.
            return new DefaultHttpClient();
        }
    }
    
    /**
     * Writes the picture as a single part named "image" with a fixed file name and JPEG type,
     * compressed at quality 75 straight into os, then ends the body with the closing
     * "--7cd4a6d158c--" boundary, so it must be written last. The part headers use the platform
     * default charset.
     */
    private static void writeImagePart(final OutputStream os, final Bitmap bitmap) throws AppException {
		StringBuilder sb = new StringBuilder();
		// always start with a boundary
		sb.append("--7cd4a6d158c").append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"").append("image").append("\"; filename=\"").append("Chrysanthemum.jpg").append("\"\r\n");
		sb.append("Content-Type: ").append("image/jpeg").append("\r\n");
		sb.append("\r\n");
		try {
			os.write(sb.toString().getBytes());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
			os.write("\r\n".getBytes());
			// 加入分隔符部分
			os.write("--7cd4a6d158c--".getBytes());

		} catch (IOException e) {
			throw new AppException(e);
		}
	}
    

	/**
	 * Writes one part per entry: a boundary line, a content-disposition header naming the key, a
	 * blank line, then the raw value and CRLF in the platform default charset. For example, key
	 * "msg" with value "hi" gives "--7cd4a6d158c", the header line with name="msg", an empty line
	 * and "hi". No closing boundary is written, so writeImagePart must follow.
	 */
	private static void writeFormFields(final OutputStream os, final RequestParams data) throws AppException {
		for (int i = 0; i < data.size(); i++) {
			String key = data.keyAt(i);
			final StringBuilder sb = new StringBuilder(10);
			// always start with a boundary
			sb.append("--7cd4a6d158c").append("\r\n");
			sb.append("content-disposition: form-data; name=\"").append(key).append("\"\r\n").append("\r\n");
			// content
			sb.append(data.get(key)).append("\r\n");

			byte[] res = sb.toString().getBytes();
			try {
				os.write(res);

			} catch (IOException e) {
				throw new AppException(e);
			}
		}
	}
    
    
    /**
     * Builds a query string with the platform's default URL encoding.
     */
    public static String buildQueryString(RequestParams paramsList) throws AppException {
        // Null params give ""; the first flag puts "&" only between pairs, so {a=1, b=2} gives
        // "a=1&b=2".
        String query = "";
        if (paramsList != null) {
            try {
                final StringBuilder newUrl = new StringBuilder();
                
                boolean first = true;

                for (int i = 0; i < paramsList.size(); i++) {
                    if (first) {
                        first = false;
                    } else {
                        newUrl.append("&");
                    }
                    
                    // Values are read by index with getAt, while buildEncodedQuery looks each
                    // value up by its key.
                    newUrl.append(URLEncoder.encode(paramsList.keyAt(i))).append("=").append(URLEncoder.encode(paramsList.getAt(i)));
                }
                query = newUrl.toString();
            } catch (final Exception ex) {
            	throw new AppException(ex);
            }
        }
        return query;
    }
    
    /**
     * Using UTF-8 encoding for keys and values.
     */
    public static String buildEncodedQuery(RequestParams paramsList) throws AppException {
        String query = "";
        
        // Null or empty input returns "" without building anything.
        if (paramsList != null && !HttpUtils.isEmpty(paramsList)) {
            try {
                final StringBuilder newUrl = new StringBuilder();
                
                int count = 0;

                for (int i = 0; i < paramsList.size(); i++) {
                	final String key = paramsList.keyAt(i);
                    if (count != 0) {
                        newUrl.append("&");
                    }
                    try {
                        // Example: key "a b" with value "x&y" gives "a+b=x%26y", since URLEncoder
                        // turns spaces into "+" and reserved characters into %XX.
                        newUrl.append(URLEncoder.encode(key,"UTF-8")).append("=").append(URLEncoder.encode(paramsList.get(key),"UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // shall not happen
                    }
                    
                    count++;
                }
                query = newUrl.toString();
            } catch (final Exception ex) {
            	// Runtime failures, such as URLEncoder's NullPointerException for a null value,
            	// become AppException.
            	throw new AppException(ex);
            }
        }
        return query;
    }
}
