/*
 * Builds and caches the OkHttp clients used for device CGI calls, the alarm and auth services,
 * token requests and file transfers. Each client starts from a builder factory that fixes
 * timeouts, a shared connection pool and the TLS setup: the platform default trust store, a BKS
 * trust store read from assets, or a client key plus server CA pair that initSSL2 loads once into
 * static fields. Most getters cache their client in a volatile static field through double-checked
 * locking on the class. The alarm and auth clients are cached together with the CA flag they were
 * built for, and clearClientByCAUpdate drops them along with the CA material so the next call
 * rebuilds them. CGI clients can add a pair of trace interceptors that number each request, tag it
 * with a CgiTrace, record the connection it uses and log the command, error and elapsed time.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.intercept.AcceptLanguageHeaderInterceptor;
import com.taltalia.qvweb.publico.intercept.DeviceAuthHeaderInterceptor;
import com.taltalia.qvweb.publico.intercept.XmlErrorHandlingInterceptor;
import com.taltalia.qvweb.userauth.DownChannelManager;

import io.reactivex.annotations.Nullable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.Pair;

import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

public class OkHttpUtil {
	/**
	 * Platform-default socket factory, filled lazily by initSSL and used by createBuilder2 and
	 * getSslSocketFactory.
	 */
	private static SSLSocketFactory sslSocketFactory;
	/**
	 * Built by initSSL2 from the client key store and the server CA file. It is null until that
	 * load succeeds, and again after clearClientByCAUpdate.
	 */
	private static SSLSocketFactory sslSocketFactory2;
	private static X509TrustManager x509TrustManager;
	private static X509TrustManager x509TrustManager2;
	/**
	 * Lazily built client singletons; volatile so the double-checked locking in each getter never
	 * hands out a half-published reference.
	 */
	private static volatile OkHttpClient mFileOkHttpClient, mTokenOkHttpClient, mFileTokenOkHttpClient;
	private static volatile OkHttpClient mFileOkHttpWithCustomCAClient;
	private static volatile OkHttpClient mCgiOkHttpClient, mNormalOkHttpClient, mCgiOkHttpClientXmlError, mGlideOkHttpClient, mCgiOkHttpWithCustomCAClient;
	private static volatile OkHttpClient mNormalOkHttpClientWithCA;
	private static volatile OkHttpClient mCgiOkHttpWithCustomCAClient2, mCgiOkHttpClient2, mCgiOkHttpClient2XmlError;
	/**
	 * Each pair holds a client and the isCA flag it was built with, so a call with the other flag
	 * builds and caches a new client instead of returning the old one.
	 */
	private static volatile Pair<OkHttpClient, Boolean> mOkHttpClientPair, mAuthOkHttpClientPair;
	private final static AcceptLanguageHeaderInterceptor mAcceptLanguageHeaderInterceptor = new AcceptLanguageHeaderInterceptor();
	/**
	 * Idle CGI connections are evicted after 5 seconds, while the two pools below keep idle
	 * connections for 5 minutes; each pool keeps at most 5 idle connections.
	 */
	private final static ConnectionPool cgiConnectionPool = new ConnectionPool(5, 5L, TimeUnit.SECONDS);
	private final static ConnectionPool commonConnectionPool = new ConnectionPool(5, 5L, TimeUnit.MINUTES);
	private final static ConnectionPool channelConnectionPool = new ConnectionPool(5, 5L, TimeUnit.MINUTES);
	/**
	 * Source of rising ids for traced CGI requests, shared by every client that adds the request
	 * trace interceptor.
	 */
	private final static AtomicLong CGI_REQUEST_ID = new AtomicLong();
	/**
	 * Captures the text of the first command element with surrounding whitespace left out; e.g.
	 * "<command> reboot </command>" yields "reboot", and COMMAND in upper case matches too.
	 */
	private final static Pattern CGI_COMMAND_PATTERN = Pattern.compile("<command>\\s*([^<]+?)\\s*</command>", Pattern.CASE_INSENSITIVE);
	private final static Pattern CGI_ERROR_PATTERN = Pattern.compile("<error>\\s*([^<]+?)\\s*</error>", Pattern.CASE_INSENSITIVE);

	private static final String CERTIFICATE_FORMAT = "X509";
	private static final String PROTOCOL_TYPE = "TLS";
	private static final String KEYSTORE_TYPE = "BKS";
	private static final String CLIENT_BKS_PASSWORD = "123456";
	private static final String TRUSTSTORE_BKS_PASSWORD = "123456";
	/**
	 * Shared body-level logger whose lines go through printLog, which splits long output into
	 * chunks.
	 */
	private static final Interceptor interceptor = new QvHttpLoggingInterceptor(s -> printLog(s))
																				 .setLevel(QvHttpLoggingInterceptor.Level.BODY);
	private static final Interceptor cgiInterceptor = new QvHttpLoggingInterceptor(s -> printCgiLog(s), true)
																					.setLevel(QvHttpLoggingInterceptor.Level.BODY);
	private static final QvAuthHttpLoggingInterceptor qvAuthHttpLoggingInterceptor =
			new QvAuthHttpLoggingInterceptor(s -> printCgiLog(s)).setLevel(QvAuthHttpLoggingInterceptor.Level.BODY);

	/**
	 * Sent as the "token" header by the token clients. Their interceptors read it on every
	 * request, so a later setToken takes effect without rebuilding the client.
	 */
	private static String token;

	/**
	 * Same as createBuilder(int) with 20-second connect, read and write timeouts.
	 */
	public static OkHttpClient.Builder createBuilder() {
		return createBuilder(20);
	}

	public static OkHttpClient.Builder createBuilder2WithCA() {
		return createBuilder2WithCA(10);
	}

	public static OkHttpClient.Builder createBuilderWithCustomCA() {
		return createBuilderWithCustomCA(20);
	}

	/**
	 * Trusts the platform's default CAs, because init with a null KeyStore loads the system trust
	 * store. If the SSL context cannot be built, the error is logged and the builder keeps
	 * OkHttp's own TLS defaults.
	 */
	public static OkHttpClient.Builder createBuilder(int timeoutSecond) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(timeoutSecond, TimeUnit.SECONDS)
				.readTimeout(timeoutSecond, TimeUnit.SECONDS)
				.writeTimeout(timeoutSecond, TimeUnit.SECONDS)
				.connectionPool(commonConnectionPool)
				.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
				.retryOnConnectionFailure(true);//是否开启重试

		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			// The first manager from the default factory is cast to X509TrustManager; any other
			// type throws ClassCastException, which the catch below logs.
			X509TrustManager x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

			SSLContext sslContext = SSLContext.getInstance(OkHttpUtil.PROTOCOL_TYPE);
			sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
			SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return builder;
	}

	/**
	 * initSSL2 must run before the null check below, so that the check sees freshly loaded CA
	 * material.
	 */
	public static OkHttpClient.Builder createBuilder2WithCA(int timeoutSecond) {
		initSSL2();
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(timeoutSecond, TimeUnit.SECONDS)
				.readTimeout(timeoutSecond, TimeUnit.SECONDS)
				.writeTimeout(timeoutSecond, TimeUnit.SECONDS)
				.connectionPool(channelConnectionPool)
				.retryOnConnectionFailure(true);//是否开启重试
		// Without the servers' CA (initSSL2 failed) OkHttp's own trust and host check stay, instead of a crash.
		if (sslSocketFactory2 != null && x509TrustManager2 != null) {
			builder.hostnameVerifier(new AllowAllHostnameVerifier()).sslSocketFactory(sslSocketFactory2, x509TrustManager2);
		}
		return builder;
	}

	/**
	 * Trusts only certificates in the BKS store read from the asset
	 * QvCore.TRUSTSTORE_PUB_DEVICE_KEY and accepts any host name. If the asset is missing or the
	 * store fails to load, the error is logged and the builder keeps the default trust while still
	 * using the accept-all host verifier.
	 */
	public static OkHttpClient.Builder createBuilderWithCustomCA(int timeoutSecond) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(timeoutSecond, TimeUnit.SECONDS)
				.readTimeout(timeoutSecond, TimeUnit.SECONDS)
				.writeTimeout(timeoutSecond, TimeUnit.SECONDS)
				.connectionPool(commonConnectionPool)
				.hostnameVerifier(new AllowAllHostnameVerifier())
				.retryOnConnectionFailure(true);//是否开启重试

		try {
			KeyStore clientKeyStore = KeyStore.getInstance(KEYSTORE_TYPE);
			InputStream trustStream = SDKVariates.applicationContext.getAssets().open(QvCore.TRUSTSTORE_PUB_DEVICE_KEY);

			try {
				clientKeyStore.load(trustStream,OkHttpUtil.TRUSTSTORE_BKS_PASSWORD.toCharArray());
			} finally {
				// Closing in finally releases the asset stream even when load throws.
				trustStream.close();
			}

			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(CERTIFICATE_FORMAT);
			trustManagerFactory.init(clientKeyStore);

			SSLContext sslContext = SSLContext.getInstance(PROTOCOL_TYPE);
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
			SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);

		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return builder;
	}

	/**
	 * Wraps the key in double quotes and percent-encodes line feed, carriage return and quote so
	 * the value cannot end the quoted string early; e.g. a"b becomes "a%22b". All other characters
	 * are copied as they are.
	 */
	private static StringBuilder appendQuotedString(StringBuilder target, String key) {
		target.append('"');

		for(int i = 0, len = key.length(); i < len; ++i) {
			char ch = key.charAt(i);
			switch(ch) {
				case '\n':
					target.append("%0A");
					break;
				case '\r':
					target.append("%0D");
					break;
				case '"':
					target.append("%22");
					break;
				default:
					target.append(ch);
			}
		}

		target.append('"');
		return target;
	}

	/**
	 * Nulls the CA-based socket factory and trust manager and both cookie client pairs. The next
	 * createBuilder2WithCA or createBuilder3 call then reloads the server CA file, and the alarm
	 * and auth getters build fresh clients.
	 */
	public static void clearClientByCAUpdate() {
		sslSocketFactory2 = null;
		x509TrustManager2 = null;
		mAuthOkHttpClientPair = null;
		mOkHttpClientPair = null;
	}

	/**
	 * 10-second timeouts on the channel pool, using the platform trust material that initSSL
	 * caches in static fields.
	 */
	public static OkHttpClient.Builder createBuilder2() {
		initSSL();
		return new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.connectionPool(channelConnectionPool)
				.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
				.sslSocketFactory(sslSocketFactory, x509TrustManager)
				.retryOnConnectionFailure(true);//是否开启重试
	}

	/**
	 * Produces the same setup as createBuilder2WithCA(10).
	 */
	public static OkHttpClient.Builder createBuilder3() {
		initSSL2();
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.connectionPool(channelConnectionPool)
				.retryOnConnectionFailure(true);//是否开启重试
		// Without the servers' CA (initSSL2 failed) OkHttp's own trust and host check stay, instead of a crash.
		if (sslSocketFactory2 != null && x509TrustManager2 != null) {
			builder.hostnameVerifier(new AllowAllHostnameVerifier()).sslSocketFactory(sslSocketFactory2, x509TrustManager2);
		}
		return builder;
	}

	/**
	 * As a network interceptor this runs once a connection has been chosen. It stores the
	 * connection's identity hash in the request's CgiTrace, or 0 when no connection is reported,
	 * so response logs show which requests shared a socket.
	 */
	private static Interceptor createCgiConnectionTraceInterceptor() {
		return chain -> {
			Connection connection = chain.connection();
			CgiTrace trace = chain.request().tag(CgiTrace.class);
			if (trace != null) {
				trace.connectionId = connection == null ? 0 : System.identityHashCode(connection);
			}
			return chain.proceed(chain.request());
		};
	}

	/**
	 * Application interceptor that gives each request a new id, reads its command from the body
	 * and attaches a CgiTrace tag. It then logs the request and either the response or the failure
	 * with the elapsed time. Failures are rethrown after logging, so callers still see the
	 * original exception.
	 */
	private static Interceptor createCgiRequestTraceInterceptor() {
		return chain -> {
			Request request = chain.request();
			long cgiId = CGI_REQUEST_ID.incrementAndGet();
			String command = extractCgiCommand(request);
			CgiTrace trace = new CgiTrace(cgiId, command, System.nanoTime());
			// The tag must be on the request passed to proceed, because the network interceptor
			// looks up this same CgiTrace object and fills in its connectionId.
			Request tracedRequest = request.newBuilder()
					.tag(CgiTrace.class, trace)
					.build();
			LogUtil.i("CGI_TRACE request cgiId=" + cgiId + " command=" + command
					+ " method=" + request.method()
					+ " url=" + request.url());
			try {
				Response response = chain.proceed(tracedRequest);
				// Measured from when the trace was created, so the time includes connection setup,
				// retries and any interceptors after this one.
				long elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - trace.startNanos);
				LogUtil.i("CGI_TRACE response cgiId=" + cgiId + " command=" + command
						+ " connectionId=" + trace.connectionId
						+ " httpCode=" + response.code()
						+ " error=" + extractCgiError(response)
						+ " elapsedMs=" + elapsedMs);
				return response;
			} catch (IOException | RuntimeException e) {
				long elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - trace.startNanos);
				LogUtil.e("CGI_TRACE failure cgiId=" + cgiId + " command=" + command
						+ " connectionId=" + trace.connectionId
						+ " elapsedMs=" + elapsedMs
						+ " error=" + e.getMessage());
				throw e;
			}
		};
	}

	/**
	 * Builds a multipart part whose Content-Disposition names the field and, when given, the file;
	 * e.g. name "file" and filename "a.jpg" give: form-data; name="file"; filename="a.jpg".
	 */
	public static MultipartBody.Part createFormData(String name, @Nullable String filename, RequestBody body) {
		if (name == null) {
			throw new NullPointerException("name == null");
		}

		StringBuilder disposition = new StringBuilder("form-data; name=");
		appendQuotedString(disposition, name);
		if (filename != null) {
			disposition.append("; filename=");
			appendQuotedString(disposition, filename);
		}

		return MultipartBody.Part.create(of("Content-Disposition", disposition.toString()), body);
	}

	/**
	 * Returns a new, uncached client on every call. TLS devices get the asset trust store and
	 * other devices get the platform trust store. The client has a private pool that keeps one
	 * idle connection for 5 seconds, and request tracing is always added.
	 */
	public static OkHttpClient createRecordQueryCgiClient(QvDevice qvDevice) {
		OkHttpClient.Builder builder = qvDevice.isSupportTls() ? createBuilderWithCustomCA() : createBuilder();
		builder.addInterceptor(createCgiRequestTraceInterceptor());
		// The plain CGI logger is used when auth is switched off, when the device has no ability
		// info, or when it supports neither device HTTP auth nor IP-device auth; otherwise the
		// auth header and auth logger path is taken.
		if (!SDKConfig.IS_OPEN_AUTH || qvDevice.getQvDeviceAbility() == null
				|| (!qvDevice.getQvDeviceAbility().isSupportDeviceHttpAuth() && !qvDevice.isIpDeviceSupportAuth)) {
			builder.addInterceptor(cgiInterceptor);
		} else {
			DeviceAuthHeaderInterceptor deviceAuthHeaderInterceptor = SDKVariates.authHeaderInterceptorMap.get(qvDevice.getUmid());
			if (deviceAuthHeaderInterceptor == null) {
				deviceAuthHeaderInterceptor = new DeviceAuthHeaderInterceptor();
			}
			deviceAuthHeaderInterceptor.updateDevice(qvDevice);
			// Stored back by umid so later clients for the same device reuse this interceptor,
			// refreshed with the current device each time.
			SDKVariates.authHeaderInterceptorMap.put(qvDevice.getUmid(), deviceAuthHeaderInterceptor);
			builder.addInterceptor(deviceAuthHeaderInterceptor);
			builder.addInterceptor(qvAuthHttpLoggingInterceptor);
		}
		return builder
				.addNetworkInterceptor(createCgiConnectionTraceInterceptor())
				.connectionPool(new ConnectionPool(1, 5, TimeUnit.SECONDS))
				.build();
	}

	/**
	 * Writes the whole request body into a buffer and searches it for the command. Returns
	 * "unknown" when there is no body, no match, or the write fails. The body is written here once
	 * before it is sent, so this relies on the body allowing repeated writes.
	 */
	private static String extractCgiCommand(Request request) {
		if (request.body() == null) {
			return "unknown";
		}
		try {
			Buffer buffer = new Buffer();
			request.body().writeTo(buffer);
			Matcher matcher = CGI_COMMAND_PATTERN.matcher(buffer.readUtf8());
			return matcher.find() ? matcher.group(1).trim() : "unknown";
		} catch (Exception ignored) {
			return "unknown";
		}
	}

	/**
	 * peekBody copies at most 64 KiB without consuming the body, so the caller can still read the
	 * full response; an error element beyond that limit is not found.
	 */
	private static String extractCgiError(Response response) {
		if (response.body() == null) {
			return "unknown";
		}
		try {
			Matcher matcher = CGI_ERROR_PATTERN.matcher(response.peekBody(64 * 1024).string());
			return matcher.find() ? matcher.group(1).trim() : "unknown";
		} catch (Exception ignored) {
			return "unknown";
		}
	}

	/**
	 * Double-checked cache keyed by the CA flag. For example, if the cached pair was built with
	 * isCA true, a call with false builds a new client and replaces the pair, and the next call
	 * with true builds again.
	 */
	public static OkHttpClient getAlarmInstanceWithCookie(Context context, boolean isCA) {
		Pair<OkHttpClient, Boolean> pair = mOkHttpClientPair;
		if (pair == null || pair.getSecond() != isCA) {
			synchronized (OkHttpUtil.class) {
				pair = mOkHttpClientPair;
				if (pair == null || pair.getSecond() != isCA) {
					OkHttpClient okHttpClient = getAlarmOkHttpClient(context, isCA);
					pair = new Pair<>(okHttpClient, isCA);
					mOkHttpClientPair = pair;
				}
			}
		}

		return pair.getFirst();
	}

	@NonNull
	private static OkHttpClient getAlarmOkHttpClient(Context context, boolean isCA) {
		// The alarm cookie jar is initialised before getAlarmCookieJar reads it below.
		CookieHelper.getInstance().initAlarmCookieJar(context);
		LogUtil.i("cookiejar:" + CookieHelper.getInstance().toString());
		// The timeouts set here replace the factory's 10-second values: 30 seconds to connect, 60
		// to read and write. The logger is added last, so the logged request includes the language
		// header.
		return (isCA
				? createBuilder2WithCA()
				: createBuilder2())
				.addInterceptor(mAcceptLanguageHeaderInterceptor)
				.addInterceptor(new QvAlarmCacheControlInterceptor()) // 添加缓存控制拦截器
				.cookieJar(CookieHelper.getInstance().getAlarmCookieJar())
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.addInterceptor(interceptor)
				.build();
	}

	public static OkHttpClient getAuthInstanceWithCookie(Context context, boolean isCA) {
		Pair<OkHttpClient, Boolean> pair = mAuthOkHttpClientPair;
		if (pair == null || pair.getSecond() != isCA) {
			synchronized (OkHttpUtil.class) {
				pair = mAuthOkHttpClientPair;
				if (pair == null || pair.getSecond() != isCA) {
					OkHttpClient okHttpClient = getAuthOkHttpClient(context, isCA);
					pair = new Pair<>(okHttpClient, isCA);
					mAuthOkHttpClientPair = pair;
				}
			}
		}

		return pair.getFirst();
	}

	@NonNull
	private static OkHttpClient getAuthOkHttpClient(Context context, boolean isCA) {
		// The auth cookie jar is initialised before getAuthCookieJar reads it below.
		CookieHelper.getInstance().initAuthCookieJar(context);
		LogUtil.i("cookiejar:" + CookieHelper.getInstance().toString());
		return (isCA
				? createBuilder2WithCA()
				: createBuilder2())
				.addInterceptor(mAcceptLanguageHeaderInterceptor)
				.addInterceptor(chain -> {
					long timestamp = System.currentTimeMillis(); // 请求发送时的时间戳
					Response response = chain.proceed(chain.request()); // 实际请求
					if (response.isSuccessful()) { // 检查请求是否成功
						// 请求成功，更新DownChannelManager的状态
						DownChannelManager.getInstance().lastRequestSucceedTime = timestamp;
						// 获取max-age值并更新
						int maxAgeSeconds = response.cacheControl().maxAgeSeconds();
						if (maxAgeSeconds > 0) { // 检查max-age是否有效
							DownChannelManager.getInstance().maxAge = maxAgeSeconds;
						}
					}
					// 无论成功失败，都返回响应，确保不影响请求流程
					return response;
				})
				.cookieJar(CookieHelper.getInstance().getAuthCookieJar())
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(35, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS)
				.addInterceptor(interceptor)
				.build();
	}

	/**
	 * CGI请求设备有鉴权信息时，使用此方法
	 * @return OkHttpClient
	 */
	public static OkHttpClient getDeviceCgiAuthInstance(QvDevice qvDevice) {
		// One header interceptor is kept per device umid. It is updated with the current device
		// before use, so its state follows the latest device data.
		DeviceAuthHeaderInterceptor deviceAuthHeaderInterceptor = SDKVariates.authHeaderInterceptorMap.get(qvDevice.getUmid());
		if (deviceAuthHeaderInterceptor == null) {
			deviceAuthHeaderInterceptor = new DeviceAuthHeaderInterceptor();
		}
		deviceAuthHeaderInterceptor.updateDevice(qvDevice);
		SDKVariates.authHeaderInterceptorMap.put(qvDevice.getUmid(), deviceAuthHeaderInterceptor);

		// The cached client is reused only when it lacks the XML error interceptor. A client that
		// getDeviceCgiAuthNewInstance cached for the same umid is replaced, so alternating between
		// the two methods builds a new client each time.
		OkHttpClient deviceOkHttpClient = SDKVariates.deviceAuthOkHttpClient.get(qvDevice.getUmid());
		if (deviceOkHttpClient == null || hasXmlErrorInterceptor(deviceOkHttpClient)) {
			// The lock serialises builds, but the map is not read again inside it, so two callers
			// that both saw no client each build one, and the last put wins.
			synchronized (OkHttpUtil.class) {
				OkHttpClient.Builder builder = qvDevice.isSupportTls() ? createBuilderWithCustomCA() : createBuilder();
				deviceOkHttpClient = builder
						.addInterceptor(deviceAuthHeaderInterceptor)
						.addInterceptor(qvAuthHttpLoggingInterceptor)
						.connectionPool(cgiConnectionPool)
						.build();
			}
		}
		SDKVariates.deviceAuthOkHttpClient.put(qvDevice.getUmid(), deviceOkHttpClient);

		return deviceOkHttpClient;
	}

	/**
	 * CGI请求设备有鉴权信息时，使用此方法
	 * @return OkHttpClient
	 */
	public static OkHttpClient getDeviceCgiAuthNewInstance(QvDevice qvDevice) {
		// Mirror of getDeviceCgiAuthInstance, except that the cached client is reused only when it
		// already has XmlErrorHandlingInterceptor; clients without one are rebuilt with it.
		DeviceAuthHeaderInterceptor deviceAuthHeaderInterceptor = SDKVariates.authHeaderInterceptorMap.get(qvDevice.getUmid());
		if (deviceAuthHeaderInterceptor == null) {
			deviceAuthHeaderInterceptor = new DeviceAuthHeaderInterceptor();
		}
		deviceAuthHeaderInterceptor.updateDevice(qvDevice);
		SDKVariates.authHeaderInterceptorMap.put(qvDevice.getUmid(), deviceAuthHeaderInterceptor);

		OkHttpClient deviceOkHttpClient = SDKVariates.deviceAuthOkHttpClient.get(qvDevice.getUmid());
		if (deviceOkHttpClient == null || !hasXmlErrorInterceptor(deviceOkHttpClient)) {
			synchronized (OkHttpUtil.class) {
				OkHttpClient.Builder builder = qvDevice.isSupportTls() ? createBuilderWithCustomCA() : createBuilder();
				deviceOkHttpClient = builder
						.addInterceptor(deviceAuthHeaderInterceptor)
						.addInterceptor(qvAuthHttpLoggingInterceptor)
						.addInterceptor(new XmlErrorHandlingInterceptor())
						.connectionPool(cgiConnectionPool)
						.build();
			}
		}
		SDKVariates.deviceAuthOkHttpClient.put(qvDevice.getUmid(), deviceOkHttpClient);

		return deviceOkHttpClient;
	}

	/**
	 * Looks at application interceptors only, not network interceptors.
	 */
	private static boolean hasXmlErrorInterceptor(OkHttpClient client) {
		for (Interceptor item : client.interceptors()) {
			if (item instanceof XmlErrorHandlingInterceptor) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 本地CGI请求，设备无鉴权时使用此方法
	 * @return OkHttpClient
	 */
	public static OkHttpClient getDeviceCgiInstance(Context context) {
		// Lazy singleton for plain CGI with request and connection tracing, trusting the platform
		// CAs and sharing the 5-second CGI pool.
		if (mCgiOkHttpClient == null) {
			synchronized (OkHttpUtil.class) {
				if (mCgiOkHttpClient == null) {
					mCgiOkHttpClient = createBuilder()
							.addInterceptor(createCgiRequestTraceInterceptor())
							.addInterceptor(cgiInterceptor)
							.addNetworkInterceptor(createCgiConnectionTraceInterceptor())
							.connectionPool(cgiConnectionPool)
							.build();
				}
			}
		}
		return mCgiOkHttpClient;
	}

	/**
	 * CGI client without tracing that logs at BASIC level only, meaning request and response lines
	 * without headers or bodies.
	 */
	public static OkHttpClient getDeviceCgiInstance2() {
		if (mCgiOkHttpClient2 == null) {
			synchronized (OkHttpUtil.class) {
				if (mCgiOkHttpClient2 == null) {
					mCgiOkHttpClient2 = createBuilder()
							.connectionPool(cgiConnectionPool)
							.addInterceptor(new HttpLoggingInterceptor(OkHttpUtil::printCgiLog).setLevel(HttpLoggingInterceptor.Level.BASIC))
							.build();
				}
			}
		}

		return mCgiOkHttpClient2;
	}

	/**
	 * 本地CGI请求，并且有自签名证书时，使用此方法
	 * @return OkHttpClient
	 */
	public static OkHttpClient getDeviceCgiWithCustomCAInstance(Context context) {
		// Like getDeviceCgiInstance, but trusts only the asset trust store and accepts any host
		// name.
		if (mCgiOkHttpWithCustomCAClient == null) {
			synchronized (OkHttpUtil.class) {
				if (mCgiOkHttpWithCustomCAClient == null) {
					mCgiOkHttpWithCustomCAClient = createBuilderWithCustomCA()
							.addInterceptor(createCgiRequestTraceInterceptor())
							.addInterceptor(cgiInterceptor)
							.addNetworkInterceptor(createCgiConnectionTraceInterceptor())
							.connectionPool(cgiConnectionPool)
							.build();
				}
			}
		}
		return mCgiOkHttpWithCustomCAClient;
	}

	public static OkHttpClient getDeviceCgiWithCustomCAInstance2() {
		if (mCgiOkHttpWithCustomCAClient2 == null) {
			synchronized (OkHttpUtil.class) {
				if (mCgiOkHttpWithCustomCAClient2 == null) {
					mCgiOkHttpWithCustomCAClient2 = createBuilderWithCustomCA()
							.connectionPool(cgiConnectionPool)
							.addInterceptor(new HttpLoggingInterceptor(OkHttpUtil::printCgiLog).setLevel(HttpLoggingInterceptor.Level.BASIC))
							.build();
				}
			}
		}
		return mCgiOkHttpWithCustomCAClient2;
	}

	/**
	 * Builds a new client on every call; only the connection pool is shared between calls.
	 */
	public static OkHttpClient getDeviceCgiXmlErrorInstance(Context context) {
		return createBuilder()
				.addInterceptor(cgiInterceptor)
				.addInterceptor(new XmlErrorHandlingInterceptor())
				.connectionPool(cgiConnectionPool)
				.build();
	}

	public static OkHttpClient getDeviceCgiWithCustomCAXmlErrorInstance(Context context) {
		return createBuilderWithCustomCA()
				.addInterceptor(cgiInterceptor)
				.addInterceptor(new XmlErrorHandlingInterceptor())
				.connectionPool(cgiConnectionPool)
				.build();
	}

	/**
	 * 60-second timeouts for transfers to TLS devices; it logs headers but not bodies and stays on
	 * the common pool.
	 */
	public static OkHttpClient getDeviceFileTransWithCustomCAInstance() {
		if (mFileOkHttpWithCustomCAClient == null) {
			synchronized (OkHttpUtil.class) {
				if (mFileOkHttpWithCustomCAClient == null) {
					mFileOkHttpWithCustomCAClient = createBuilderWithCustomCA(60)
							.addInterceptor(new HttpLoggingInterceptor(OkHttpUtil::printLog).setLevel(HttpLoggingInterceptor.Level.HEADERS))
							.build();
				}
			}
		}

		return mFileOkHttpWithCustomCAClient;
	}

	/**
	 * New client on every call with 60-second timeouts. It replaces the factory's channel pool
	 * with the common pool.
	 */
	public static OkHttpClient getServiceFileTransInstance() {
		return createBuilder2WithCA(60)
				.addInterceptor(new HttpLoggingInterceptor(OkHttpUtil::printLog).setLevel(HttpLoggingInterceptor.Level.HEADERS))
				.connectionPool(commonConnectionPool)
				.build();
	}

	public static OkHttpClient getFileTransInstance() {
		if (mFileOkHttpClient == null) {
			synchronized (OkHttpUtil.class) {
				if (mFileOkHttpClient == null) {
					mFileOkHttpClient = createBuilder(60)
							.addInterceptor(new HttpLoggingInterceptor(OkHttpUtil::printLog).setLevel(HttpLoggingInterceptor.Level.HEADERS))
							.build();
				}
			}
		}

		return mFileOkHttpClient;
	}

	public static OkHttpClient getTokenInstance() {
		if (mTokenOkHttpClient == null) {
			synchronized (OkHttpUtil.class) {
				if (mTokenOkHttpClient == null) {
					mTokenOkHttpClient = createBuilder2WithCA()
							.addInterceptor(chain -> {
								Request originalRequest = chain.request();
								Request.Builder builder = originalRequest.newBuilder()
										.addHeader("token", token);
								Request request = builder.build();
								return chain.proceed(request);
							})
							.addInterceptor(interceptor)
							.build();
				}
			}
		}

		return mTokenOkHttpClient;
	}

	public static OkHttpClient getFileTransTokenInstance() {
		if (mFileTokenOkHttpClient == null) {
			synchronized (OkHttpUtil.class) {
				if (mFileTokenOkHttpClient == null) {
					mFileTokenOkHttpClient = createBuilder2WithCA(60)
							.addInterceptor(chain -> {
								Request originalRequest = chain.request();
								Request.Builder builder = originalRequest.newBuilder()
										.addHeader("token", token);
								Request request = builder.build();
								return chain.proceed(request);
							})
							.addInterceptor(interceptor)
							.build();
				}
			}
		}

		return mFileTokenOkHttpClient;
	}

	/**
	 * Uses the same settings as getFileTransInstance except for the 20-second default timeouts.
	 */
	public static OkHttpClient getGlideFileTransInstance() {
		if (mGlideOkHttpClient == null) {
			synchronized (OkHttpUtil.class) {
				if (mGlideOkHttpClient == null) {
					mGlideOkHttpClient = createBuilder()
							.addInterceptor(new HttpLoggingInterceptor(OkHttpUtil::printLog).setLevel(HttpLoggingInterceptor.Level.HEADERS))
							.build();
				}
			}
		}

		return mGlideOkHttpClient;
	}

	/**
	 * Platform-trust client with 20-second timeouts and body logging.
	 */
	public static OkHttpClient getNormalClient() {
		if (mNormalOkHttpClient == null) {
			synchronized (OkHttpUtil.class) {
				if (mNormalOkHttpClient == null) {
					mNormalOkHttpClient = createBuilder()
							.addInterceptor(getInterceptor())
							.build();
				}
			}
		}

		return mNormalOkHttpClient;
	}

	public static OkHttpClient getNormalClientWithCA() {
		if (mNormalOkHttpClientWithCA == null) {
			synchronized (OkHttpUtil.class) {
				if (mNormalOkHttpClientWithCA == null) {
					// The common pool set below replaces the channel pool chosen by
					// createBuilder2WithCA.
					mNormalOkHttpClientWithCA = createBuilder2WithCA()
							.addInterceptor(getInterceptor())
							.connectionPool(commonConnectionPool)
							.build();
				}
			}
		}

		return mNormalOkHttpClientWithCA;
	}

	public static Interceptor getInterceptor() {
		return interceptor;
	}

	/**
	 * Loads the platform trust material on demand and returns the cached factory.
	 */
	public static SSLSocketFactory getSslSocketFactory() {
		initSSL();
		return sslSocketFactory;
	}

	/**
	 * Loads the client key and server CA on demand. The result can be null if loading failed.
	 */
	public static SSLSocketFactory getSslSocketFactoryWithCA() {
		initSSL2();
		return sslSocketFactory2;
	}

	/**
	 * Returns early once both fields are set. On failure the error is logged and the fields keep
	 * their previous values.
	 */
	private static void initSSL() {
		if (sslSocketFactory != null && x509TrustManager != null) {
			return;
		}
		LogUtil.i("initSSL");
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			SSLContext sslContext = SSLContext.getInstance(PROTOCOL_TYPE);
			sslContext.init(null, trustManagers, null);

			sslSocketFactory = sslContext.getSocketFactory();
			x509TrustManager = (X509TrustManager) trustManagers[0];
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Synchronized so concurrent first callers load the stores only once. The client key store
	 * from assets supplies key managers that present a client certificate, and the CA file from
	 * the P2P manager's path supplies the trusted roots. On any failure the fields stay null and
	 * builders fall back to default TLS.
	 */
	private static synchronized void initSSL2() {
		// 检查是否已经初始化过SSL工厂和X509信任管理器
		if (sslSocketFactory2 != null && x509TrustManager2 != null) {
			return;
		}
		LogUtil.i("initSSL2");
		try {
			// 加载 BKS 格式的客户端密钥库（assets）与服务端 CA 证书（文件）
			KeyStore clientStore = KeyStore.getInstance(KEYSTORE_TYPE);
			KeyStore pubStore    = KeyStore.getInstance(KEYSTORE_TYPE);
			InputStream bksStream = SDKVariates.applicationContext.getAssets().open(QvCore.CLIENT_PRI_KEY);
			try {
				clientStore.load(bksStream, CLIENT_BKS_PASSWORD.toCharArray());
			} finally {
				bksStream.close();
			}
			InputStream trustStream = new FileInputStream(SDKVariates.getP2PManager().getServerCAPath());
			try {
				pubStore.load(trustStream, CLIENT_BKS_PASSWORD.toCharArray());
			} finally {
				trustStream.close();
			}

			SSLContext sslContext = SSLContext.getInstance(PROTOCOL_TYPE);
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
			trustManagerFactory.init(pubStore);
			keyManagerFactory.init(clientStore, CLIENT_BKS_PASSWORD.toCharArray());

			sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
			sslSocketFactory2 = sslContext.getSocketFactory();
			x509TrustManager2 = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Builds Headers from alternating names and values, trimming each entry. It requires an even
	 * count with no nulls. For example, " A " and "b" give the header A: b. The private String[]
	 * constructor is called through reflection, and the method returns null when that call fails.
	 */
	private static Headers of(String... namesAndValues) {
		if (namesAndValues == null) {
			throw new NullPointerException("namesAndValues == null");
		}
		if (namesAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("Expected alternating header names and values");
		}

		// Make a defensive copy and clean it up.
		String[] namesAndValuesCopy = namesAndValues.clone();
		for (int i = 0; i < namesAndValuesCopy.length; i++) {
			String str = namesAndValuesCopy[i];
			if (str == null) {
				throw new IllegalArgumentException("Headers cannot be null");
			}
			namesAndValuesCopy[i] = str.trim();
		}

		Headers headers = null;
		try {
			Class[] parameterTypes = new Class[]{ String[].class };

			Constructor<Headers> constructor = Headers.class.getDeclaredConstructor(parameterTypes);
			constructor.setAccessible(true);
			headers = constructor.newInstance(new Object[]{ namesAndValuesCopy });
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}

		return headers;
	}

	public static void setToken(String tk) {
		token = tk;
	}

	/**
	 * Splits long log text into 2800-character pieces by recursion; e.g. 6000 characters are
	 * logged as 2800, 2800 and 400.
	 */
	private static void printCgiLog(String logContent) {
		if (logContent.length() > 2800) {
			String info = logContent.substring(0, 2800);
			LogUtil.i("okhttp-CGI", info);
			printCgiLog(logContent.substring(2800));
		} else {
			LogUtil.i("okhttp-CGI", logContent);
		}
	}

	private static void printLog(String logContent) {
		if (logContent.length() > 2800) {
			String info = logContent.substring(0, 2800);
			LogUtil.i("okhttp", info);
			printLog(logContent.substring(2800));
		} else {
			LogUtil.i("okhttp", logContent);
		}
	}

	/**
	 * Replaces each occurrence of key with value, unless the text at that spot already starts with
	 * value. Trace with source "a=1&a=12", key "a=1", value "a=12": at 0 the text "a=1&" differs,
	 * so "a=12" is written. The rest is "&a=12", where "a=12" is already present at 1, so "&a=1"
	 * is kept. The tail "2" is then appended, giving "a=12&a=12". Null source returns null, and
	 * source without key is returned unchanged.
	 */
	public static String replaceString(String source, String key, String value) {
		if (source == null) {
			return null;
		}

		int index = source.indexOf(key);
		if(index >= 0) {
			LogUtil.i("source data:" + source);
			StringBuilder stringBuilder = new StringBuilder();
			boolean needReplace = true;
			// When value would run past the end of the string it cannot already be present, so the
			// occurrence is replaced.
			if(value.length() + index > source.length()) {//越界时直接替换
				needReplace = true;
			} else {//该位置已是 value 时不替换
				String temp1 = source.substring(index, value.length() + index);
				needReplace = !value.equals(temp1);
			}

			while(index >= 0) {
				if(needReplace) {
					stringBuilder.append(source.substring(0, index));
					stringBuilder.append(value);
				} else {
					// Copies the text up to and including the key unchanged, because value is
					// already in place there.
					stringBuilder.append(source.substring(0, key.length() + index));
				}

				source = source.substring(index + key.length());
				index = source.indexOf(key);
				if(index >= 0) {
					if(value.length() + index > source.length()) {//越界时直接替换
						needReplace = true;
					} else {//该位置已是 value 时不替换
						String temp2 = source.substring(index, value.length() + index);
						needReplace = !value.equals(temp2);
					}

				}
			}

			source = stringBuilder.append(source).toString();
			LogUtil.i("new data:" + source);
		}

		return source;
	}

	/**
	 * Builds a new client on every call, replacing the 20-second defaults with 10-second connect,
	 * 15-second read and 20-second write timeouts.
	 */
	public static OkHttpClient requestUrlByHttps(Context context) {
		return OkHttpUtil.createBuilder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS)
				.addInterceptor(interceptor)
				.build();
	}

	/**
	 * One instance per traced call, shared between the request interceptor and the network
	 * interceptor through the request tag. connectionId is written by the network interceptor and
	 * read by the request interceptor after proceed returns.
	 */
	private static final class CgiTrace {
		final long id;
		final String command;
		final long startNanos;
		volatile int connectionId;

		CgiTrace(long id, String command, long startNanos) {
			this.id = id;
			this.command = command;
			this.startNanos = startNanos;
		}
	}
}
