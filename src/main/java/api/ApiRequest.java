package api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;

import java.io.UnsupportedEncodingException;

/**
 * A Volley request whose answer is the body as text, for the given endpoint type.
 */
public class ApiRequest extends Request<String> {

    private final KSRequest.VPNURequestEndpointType endpointType;
    private final Response.Listener<String> listener;

    public ApiRequest(KSRequest.VPNURequestEndpointType endpointType, int method, String url,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.endpointType = endpointType;
        this.listener = listener;
    }

    /**
     * The body in the charset the answer names, UTF-8 when it names none.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
