/*
 * Logs OkHttp requests and responses through a Logger, with the amount of detail set by a Level.
 * NONE passes the call straight through, BASIC logs start and status lines, HEADERS adds headers,
 * and BODY adds bodies. intercept logs the outgoing request, times chain.proceed, then logs the
 * response. Each line is prefixed with the id from requestId, so all lines of one exchange share a
 * prefix. The Companion holds the checks that decide whether a body is encoded or printable, and
 * level and redactedHeaders are volatile so they can be changed while calls run on other threads.
 */
package app.network;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import retrofit2.Invocation;

public final class LoggingInterceptor implements Interceptor {
    public static final Companion COMPANION = new Companion();
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * This is final and is set in the only constructor to the no-op Logger, which drops each
     * message.
     */
    public final Logger logger;
    /**
     * Header names are looked up with Set.contains against the exact name taken from the headers,
     * and matching values are masked. The set starts empty.
     */
    public volatile Set<String> redactedHeaders;
    /**
     * intercept reads this once into a local, so a change made mid-call does not mix levels within
     * one exchange.
     */
    public volatile Level level;

    /**
     * For Retrofit calls the Invocation tag gives the Java method name followed by the
     * invocation's hash code, such as a method name plus digits. Other requests fall back to
     * String.valueOf of the plain tag, which gives the text null when that tag is null.
     */
    public String requestId(Request request) {
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null) {
            return invocation.method().getName() + invocation.hashCode();
        } else {
            return String.valueOf(request.tag());
        }
    }

    /**
     * Receives the log lines written by the interceptor.
     */
    public interface Logger {
        Companion COMPANION = Logger.Companion.INSTANCE;

        /** Write a log message to its destination. */
        void log(String message);

        final class Companion {
            public static final Companion INSTANCE = new Companion();

            /**
             * This Logger ignores every message, and the constructor uses it as the default.
             */
            public static final Logger NO_OP = new Logger() {
                @Override
                public void log(String msg) {
                }
            };

            public final Logger getNoOpLogger() {
                return NO_OP;
            }
        }
    }

    public LoggingInterceptor() {
        this.logger = Logger.COMPANION.getNoOpLogger();
        redactedHeaders = Collections.emptySet();
        level = Level.NONE;
    }

    /**
     * Logs the i-th header as "name: value", replacing the value with a fixed mask when the name
     * is in redactedHeaders.
     */
    public void logHeader(String requestId, Headers headers, int i) {
        String value = redactedHeaders.contains(headers.name(i)) ? "██" : headers.value(i);
        logger.log(requestId + " " + headers.name(i) + ": " + value);
    }

    public enum Level {
        /**
         * No logs.
         */
        NONE,
        /**
         * Logs request and response lines.
         */
        BASIC,
        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,
        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        BODY;

        /**
         * Returns a new array on each call, listing the levels from least to most detail in
         * declaration order.
         */
        public static Level[] allLevels() {
            return new Level[]{NONE, BASIC, HEADERS, BODY};
        }
    }

    public LoggingInterceptor setLevel(Level level) {
        // A null level throws NullPointerException. The method returns this so calls can be
        // chained.
        Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Level level = this.level;

        Request request = chain.request();
        // At NONE nothing is logged, not even failures, and the request goes on untouched.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        // BODY implies HEADERS, so logHeaders is true for both levels.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody body = request.body();
        boolean hasBody = body != null;

        Connection connection = chain.connection();
        String requestStartMessage = "--> "
                + request.method()
                + ' '
                + request.url()
                + (connection != null ? " " + connection.protocol() : "");
        // Without headers the body size goes on the start line. An unknown length is printed as -1
        // as it stands.
        if (!logHeaders && hasBody) {
            requestStartMessage += " (" + body.contentLength() + "-byte body)";
        }
        logger.log(requestId(request) + " " + requestStartMessage);

        if (logHeaders) {
            if (hasBody) {
                // Content headers are taken from the request body itself.
                if (body.contentType() != null) {
                    logger.log(requestId(request) + " Content-Type: " + body.contentType());
                }
                // A length of -1 means unknown, so the Content-Length line is skipped in that
                // case.
                if (body.contentLength() != -1L) {
                    logger.log(requestId(request) + " Content-Length: " + body.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    logHeader(requestId(request), headers, i);
                }
            }

            // The body is printed only at BODY level and only when one exists. Bodies with a
            // Content-Encoding other than identity or gzip are reported as omitted and not read,
            // and so are duplex bodies.
            if (!logBody || !hasBody) {
                logger.log(requestId(request) + " --> END " + request.method());
            } else if (COMPANION.isEncodedBody(request.headers())) {
                logger.log(requestId(request) + " --> END " + request.method() + " (encoded body omitted)");
            } else if (body.isDuplex()) {
                logger.log(requestId(request) + " --> END " + request.method() + " (duplex request body omitted)");
            } else {
                // The body is written into a local buffer only so it can be inspected for logging.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = body.contentType();
                // A charset parameter in the content type takes priority, and otherwise UTF-8 is
                // used.
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                logger.log(requestId(request) + " ");

                // A printable body is logged whole on one line, and otherwise only its declared
                // size is given.
                if (COMPANION.isPlainText(buffer)) {
                    logger.log(requestId(request) + " " + buffer.readString(charset));
                    logger.log(requestId(request) + " --> END " + request.method() + " ("
                            + body.contentLength() + "-byte body)");
                } else {
                    logger.log(requestId(request) + " --> END " + request.method() + " (binary "
                            + body.contentLength() + "-byte body omitted)");
                }
            }
        }

        // The timing covers only chain.proceed, so time spent logging the request is excluded.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            logger.log(requestId(request) + " <-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // An unknown length comes back as -1 and is shown as unknown-length.
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
        // An empty reason phrase is left out. For example, 200 OK after 120 ms gives "(120ms)" at
        // HEADERS, and at BASIC it gives "(120ms, 15-byte body)" for a 15-byte body.
        logger.log(requestId(request) + " <-- " + response.code() + (response.message().length() == 0 ? ""
                : ' ' + response.message()) + ' ' + response.request().url()
                + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                logHeader(requestId(request), headers, i);
            }

            // promisesBody is false for cases such as HEAD requests and 204 or 304 responses, so
            // no body is read for them.
            if (!logBody || !HttpHeaders.promisesBody(response)) {
                logger.log(requestId(request) + " <-- END HTTP");
            } else if (COMPANION.isEncodedBody(response.headers())) {
                logger.log(requestId(request) +" <-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE pulls the whole body into the source's buffer. The
                // bytes stay there, so the caller can still read the response body afterwards.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Long gzippedLength = null;
                // For gzip the compressed size is saved and a clone of the buffer is decompressed
                // into a new buffer, which leaves the source buffer intact for the caller.
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    gzippedLength = buffer.size();
                    try (GzipSource gzippedResponseBody = new GzipSource(buffer.clone())) {
                        buffer = new Buffer();
                        buffer.writeAll(gzippedResponseBody);
                    }
                }

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                // A binary body returns early with only its size, which for gzip is the
                // decompressed size.
                if (!COMPANION.isPlainText(buffer)) {
                    logger.log(requestId(request) + " ");
                    logger.log(requestId(request) + " <-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                    return response;
                }

                // contentLength comes from the response body and is -1 when unknown, so bodies of
                // unknown length are still printed. Only a declared length of zero skips printing.
                if (contentLength != 0L) {
                    logger.log(requestId(request) + " ");
                    // Reading from a clone leaves the buffered bytes in place for the caller.
                    String bodyString = buffer.clone().readString(charset);

                    // Log the body in chunks of at most 3000 characters.
                    for (int start = 0; start < bodyString.length(); start += 3000) {
                        // For example, a 7000-character body gives three lines covering characters
                        // 0–2999, 3000–5999 and 6000–6999.
                        logger.log(requestId(request) + " "
                                + bodyString.substring(start, Math.min(start + 3000, bodyString.length())));
                    }
                }

                // Gzip bodies report both sizes, such as "1200-byte, 400-gzipped-byte body".
                if (gzippedLength != null) {
                    logger.log(requestId(request)+ " <-- END HTTP (" + buffer.size() + "-byte, "
                            + gzippedLength + "-gzipped-byte body)");
                } else {
                    logger.log(requestId(request) + " <-- END HTTP (" + buffer.size() + "-byte body)");
                }
            }
        }

        return response;
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Returns true only when a Content-Encoding header is present and names something other
         * than identity or gzip, compared ignoring case.
         */
        public final boolean isEncodedBody(Headers headers) {
            String encoding = headers.get("Content-Encoding");
            return encoding != null
                    && !encoding.equalsIgnoreCase("identity")
                    && !encoding.equalsIgnoreCase("gzip");
        }

        /**
         * Returns true if the body in question probably contains human readable text. Checks up to 16 code
         * points from the first 64 bytes for control characters.
         */
        public final boolean isPlainText(Buffer buffer) {
            try {
                Buffer prefix = new Buffer();
                // The check looks at no more than the first 64 bytes, copying them so the original
                // buffer is not consumed.
                long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
                buffer.copyTo(prefix, 0L, byteCount);
                for (int i = 0; i < 16; i++) {
                    if (prefix.exhausted()) {
                        break;
                    }
                    int codePoint = prefix.readUtf8CodePoint();
                    // Tabs, newlines and other whitespace control characters are allowed, but any
                    // other control code point marks the body as binary.
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false;
                    }
                }
                return true;
            } catch (EOFException e) {
                // Truncated UTF-8 sequence.
                return false;
            }
        }
    }
}
