/*
 * Sends HTTP requests through one Apache HttpClient built once in a static block, with a
 * thread-safe connection manager so calls from several threads can share it. GET and POST turn a
 * parameter map into a query string or a multipart body and go through execute. execute reads the
 * whole body, logs request and response under a shared sequence number and parses the body as a
 * JSON object. DOWNLOAD goes through download, which streams the body into a file instead. A
 * non-2xx status raises an IOException, and every failure is logged then rethrown to the caller.
 */
package com.brilavio.radeos.server;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HTTP
{
    /**
     * Numbers each request so the "==>" and "<==" log lines of one call can be matched; atomic
     * because calls may run on several threads.
     */
    private static final AtomicInteger _index = new AtomicInteger();
    private static final HttpClient _client;
    
    static 
    {
        HttpParams params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
        params.setParameter(CoreProtocolPNames.USER_AGENT, "Apache-HttpClient/Android");
        // Connecting times out after 15 seconds; no read timeout is set here.
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
        // Stale checking is off, so a pooled connection is reused without being tested first.
        params.setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // The thread-safe manager lets the single shared client serve requests from several
        // threads.
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);

        _client = new DefaultHttpClient(manager, params);
    }

    public static void DOWNLOAD(String url, File file) throws Exception
    {
        download(url, new HttpGet(url), file);
    }
    
    public static JSONObject GET(String url, Map<String, Object> params) throws Exception
    {
    	Uri.Builder builder = new Uri.Builder();
    	
    	// The url is taken as an already encoded path and the parameters are appended as an
    	// encoded query, so "/a" with {n=3} becomes "/a?n=3". Each value goes through toString, so
    	// a null value throws NullPointerException.
    	builder.encodedPath(url);
    	
    	if (params != null)
    	{
	    	for (String name : params.keySet())
	    		builder.appendQueryParameter(name, params.get(name).toString());
    	}
    	
    	// The log shows the plain url and the map, not the built URL with its query.
    	return execute(url, params, new HttpGet(builder.build().toString()));
    }
    
    public static JSONObject POST(String url, Map<String, Object> params) throws Exception
    {
        HttpPost request = new HttpPost(url);
        
    	// With a null map the POST is sent with no body.
    	if (params != null)
    	{
            MultipartEntity entity = new MultipartEntity();
        	
            for (String name : params.keySet())
            {
            	Object value = params.get(name);
            	
                // A File value becomes a file part; a String or any other value becomes a UTF-8
                // text part built from toString.
                if (value instanceof String)
                    entity.addPart(name, new StringBody((String)value, Charset.forName("UTF-8")));
                else if (value instanceof File)
                    entity.addPart(name, new FileBody((File)value));
                else
                    entity.addPart(name, new StringBody(value.toString(), Charset.forName("UTF-8")));
            }
            
            request.setEntity(entity);
    	}
        
        return execute(url, params, request);
    }

    private static void download(String url, HttpUriRequest request, File file) throws Exception
    {
        // Same counter as execute, so downloads and JSON calls share one numbering in the log.
        int index = _index.getAndIncrement();
        
        Log.d("SERVER", String.format("[%1$d] ==> %2$s", index, url));
        
        try 
        {
            HttpResponse response = _client.execute(request);
            
            // Any status but 2xx brings no image: its body is dropped, not stored, and the download
            // fails.
            if (response.getStatusLine().getStatusCode() / 100 != 2)
            {
                EntityUtils.consume(response.getEntity());
                throw new IOException(response.getStatusLine().toString());
            }
            
            long length = store(response, file);
            
            Log.d("SERVER", String.format("[%1$d] <== %2$s - %3$d", index, file, length));
        }
        catch (Exception error)
        {
	        Log.d("SERVER", String.format("[%1$d] <== %2$s:\n%3$s", index, error.getMessage(), Arrays.toString(error.getStackTrace())));
	        
	        throw error;
        }
    }
    
    private static long store(HttpResponse response, File file) throws IOException
    {
        InputStream input = response.getEntity().getContent();
        
        // Parent folders are created first so the output stream can open a file in a folder that
        // does not exist yet.
        file.getParentFile().mkdirs();
        
        OutputStream output = null;
        
        try
        {
            output = new FileOutputStream(file);
            long length = 0;
            // Copies in 16 KB chunks until read returns -1; length sums the bytes written and is
            // returned for the log.
            byte[] buffer = new byte[16384];
            
            while (true)
            {
                int count = input.read(buffer);
                
                if (count == -1)
                    break;
                
                output.write(buffer, 0, count);
                
                length += count;
            }
            
            return length;
        }
        finally
        {
            // The input is closed even when the copy fails; the output is closed only if it was
            // opened.
            input.close();
            if (output != null)
                output.close();
        }
    }
    
    private static JSONObject execute(String url, Map<String, Object> params, HttpUriRequest request) throws Exception
    {
        int index = _index.getAndIncrement();
        
        Log.d("SERVER", String.format("[%1$d] ==> %2$s\n%3$s", index, url, (params == null) ? null : params.toString()));
        
        try 
        {
            HttpResponse response = _client.execute(request);
            // The body is read in full before the status check, so an error response is logged
            // with its content.
            String content = read(response);
            
            Log.d("SERVER", String.format("[%1$d] <== %2$s - %3$s\n%4$s", index, response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), content));
            
            // Any status but 2xx fails the call, whatever its body says. A body that is not JSON
            // makes JSONObject throw. Either error is logged and rethrown.
            if (response.getStatusLine().getStatusCode() / 100 != 2)
                throw new IOException(response.getStatusLine().toString());
            
            return new JSONObject(content);
        }
        catch (Exception error)
        {
        	Log.d("SERVER", String.format("[%1$d] <== %2$s:\n%3$s", index, error.getMessage(), Arrays.toString(error.getStackTrace())));
	        
        	throw error;
        }
    }
    
    private static String read(HttpResponse response) throws IOException
    {
        InputStream stream = response.getEntity().getContent();
        
        try
        {
            StringBuilder content = new StringBuilder();
            // The byte-order mark is skipped before reading; readLine drops line ends and the
            // lines are joined with nothing between them, so the returned text has no line breaks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new UnicodeBOMInputStream(stream).skipBOM()));
            String line = reader.readLine();
            
            while (line != null)
            {
                content.append(line);
        
                line = reader.readLine();
            }
            
            return content.toString();
        }
        finally
        {
            stream.close();
        }
    }
}
