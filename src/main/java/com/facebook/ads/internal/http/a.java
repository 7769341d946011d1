/*
 * Builds one Apache HttpClient with a pooled, thread-safe connection manager, 10-second timeouts,
 * a composed User-Agent and http/https schemes, then runs POST requests asynchronously on a static
 * cached thread pool. A request interceptor adds a gzip Accept-Encoding header and every
 * clientHeaders entry to each outgoing request. A response interceptor wraps gzip-encoded entities
 * so readers get inflated bytes. Each submitted request's Future is kept through a weak reference
 * in a list keyed by this instance's context, so a(boolean) can cancel them all and drop the list.
 */
package com.facebook.ads.internal.http;

import android.content.Context;

import com.facebook.ads.internal.util.g;
import com.facebook.ads.internal.util.h;
import com.facebook.ads.internal.util.p;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class a {
   private static final p threadFactory = new p();
   /**
    * Shared by every instance; the cached pool reuses idle threads or starts new ones, so
    * concurrency is bounded only by the connection manager's 100-connection limit.
    */
   private static final ThreadPoolExecutor threadPool = (ThreadPoolExecutor)Executors.newCachedThreadPool(threadFactory);
   private Context context;
   private final DefaultHttpClient httpClient;
   private final Map clientHeaders;
   /**
    * WeakHashMap drops an entry once its context key is no longer strongly reachable elsewhere;
    * values are lists of WeakReference-wrapped Futures.
    */
   private final Map requestsByContext;

   public a(Context context, com.facebook.ads.internal.e config) {
      this.context = context;
      BasicHttpParams params = new BasicHttpParams();
      params.setParameter("http.protocol.cookie-policy", "compatibility");
      // Worst case per request is 10 s waiting for a pooled connection, 10 s to connect, then up
      // to 10 s for each blocking socket read.
      ConnManagerParams.setTimeout(params, 10000L);
      // Per-route and total limits are both 100, so a single host may take the whole pool.
      ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(100));
      ConnManagerParams.setMaxTotalConnections(params, 100);
      HttpConnectionParams.setSoTimeout(params, 10000);
      HttpConnectionParams.setConnectionTimeout(params, 10000);
      HttpConnectionParams.setTcpNoDelay(params, true);
      HttpConnectionParams.setSocketBufferSize(params, 8192);
      // Result reads as the h.a string, the SDK token, then "(AB/…;AV/…;BV/…;LC/…)"; LC is the
      // default locale's toString, e.g. en_US.
      HttpProtocolParams.setUserAgent(params, h.a(context, config) + " " + "FacebookADsSDK/4.1.2" + " " + "(AB/" + com.facebook.ads.internal.dto.e.d + ";AV/" + com.facebook.ads.internal.dto.e.f_3 + ";BV/" + com.facebook.ads.internal.dto.e.g_2 + ";" + "LC/" + Locale.getDefault().toString() + ")");
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      // Some environments need the content charset set explicitly alongside the https scheme
      if(g.a()) {
         this.registerHttps(params, registry);
      } else {
         // Registers the same factory on port 443 but leaves the content charset on params
         // untouched.
         registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
      }

      // The manager receives the registry here, so both schemes must already be registered.
      ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, registry);
      this.httpClient = new DefaultHttpClient(connectionManager, params);
      this.httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
         public void process(HttpRequest request, HttpContext context) {
            // Gzip is requested only when the caller has not set its own Accept-Encoding, so a
            // caller's value is kept.
            if(!request.containsHeader("Accept-Encoding")) {
               request.addHeader("Accept-Encoding", "gzip");
            }

            // Every entry of clientHeaders is added to every request. addHeader appends, so a name
            // already on the request gets a second value rather than being replaced.
            Iterator names = a.this.clientHeaders.keySet().iterator();

            while(names.hasNext()) {
               String name = (String)names.next();
               request.addHeader(name, (String)a.this.clientHeaders.get(name));
            }

         }
      });
      // Transparently decompress gzip-encoded responses
      this.httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
         public void process(HttpResponse response, HttpContext context) {
            HttpEntity entity = response.getEntity();
            if(entity != null) {
               Header contentEncoding = entity.getContentEncoding();
               if(contentEncoding != null) {
                  HeaderElement[] elements = contentEncoding.getElements();
                  // Matches each Content-Encoding element case-insensitively ("gzip" or "GZIP");
                  // returning on the first match wraps the entity only once.
                  for(int i = 0; i < elements.length; ++i) {
                     HeaderElement element = elements[i];
                     if(element.getName().equalsIgnoreCase("gzip")) {
                        response.setEntity(new InflatingEntity(response.getEntity()));
                        return;
                     }
                  }

               }
            }
         }
      });
      // Built after the interceptors are added; that order works because the interceptors read
      // these maps only while a request executes.
      this.requestsByContext = new WeakHashMap();
      this.clientHeaders = new HashMap();
   }

   private HttpEntity toEntity(d body) {
      // A null body gives a null entity, which withEntity then leaves unset, producing a POST with
      // no body.
      return body != null?body.a():null;
   }

   private HttpEntityEnclosingRequestBase withEntity(HttpEntityEnclosingRequestBase request, HttpEntity entity) {
      if(entity != null) {
         request.setEntity(entity);
      }

      return request;
   }

   private void registerHttps(BasicHttpParams params, SchemeRegistry registry) {
      try {
         SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
         HttpProtocolParams.setContentCharset(params, "UTF-8");
         registry.register(new Scheme("https", factory, 443));
      } catch (Exception e) {
      }

   }

   public void a(String url, d body, c handler) {
      this.a(url, this.toEntity(body), null, handler);
   }

   public void a(String url, HttpEntity entity, String contentType, c handler) {
      this.a(this.httpClient, this.withEntity(new HttpPost(url), entity), contentType, handler);
   }

   /**
    * A null contentType adds no Content-Type header. Each request gets a fresh synchronized
    * context, so concurrent requests share no context attributes. The call returns right after
    * submitting, and all requests from this instance go into the one list under this.context.
    */
   protected void a(DefaultHttpClient client, HttpUriRequest request, String contentType, c handler) {
      if(contentType != null) {
         request.addHeader("Content-Type", contentType);
      }

      SyncBasicHttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());
      WeakReference futureRef = new WeakReference(threadPool.submit(new b(client, httpContext, request, handler)));
      List futures = (List)this.requestsByContext.get(this.context);
      if(futures == null) {
         futures = new LinkedList();
         this.requestsByContext.put(this.context, futures);
      }

      futures.add(futureRef);
   }

   /**
    * With true, running tasks have their threads interrupted; with false, only tasks not yet
    * started are stopped. Futures already collected by the GC are skipped. Removing the list means
    * the next request starts a new one.
    */
   public void a(boolean mayInterruptIfRunning) {
      List futures = (List)this.requestsByContext.get(this.context);
      if(futures != null) {
         Iterator iterator = futures.iterator();

         while(iterator.hasNext()) {
            Future future = (Future)((WeakReference)iterator.next()).get();
            if(future != null) {
               future.cancel(mayInterruptIfRunning);
            }
         }
      }

      this.requestsByContext.remove(this.context);
   }

   /**
    * Each getContent call wraps a fresh stream from the wrapped entity in a new GZIPInputStream.
    * The length is reported as -1 because the inflated size is unknown; the original length counts
    * compressed bytes.
    */
   private static class InflatingEntity extends HttpEntityWrapper {
      public InflatingEntity(HttpEntity entity) {
         super(entity);
      }

      public InputStream getContent() throws IOException {
         return new GZIPInputStream(this.wrappedEntity.getContent());
      }

      public long getContentLength() {
         return -1L;
      }
   }
}
