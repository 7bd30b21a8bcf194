/*
 * A Volley request that sends a request body and hands the listener an XmlPullParser over the
 * response text. getBody sends the raw param string if it is set, and otherwise lets Volley encode
 * the map returned by getParams. parseNetworkResponse runs on Volley's worker thread and decodes
 * the bytes with the header charset. It passes the text to IHttpCallBack, then builds the parser.
 * deliverResponse later gives that parser to the listener on the main thread.
 */
package com.fs.vizsky.callplane.user.volley.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fs.vizsky.callplane.user.volley.port.IHttpCallBack;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLRequest extends Request<XmlPullParser> {
    private final Response.Listener<XmlPullParser> mListener;
    public XMLRequest(int method, String url, Response.Listener<XmlPullParser> listener,
                      Response.ErrorListener errorlistener,Map mMap,String param,IHttpCallBack ICallBack){
        super(method,url,errorlistener);
        mListener = listener;
        map=mMap;
        this.param=param;
        this.ICallBack=ICallBack;
    }
    /**
     * Uses GET, and Volley only writes a body for methods such as POST or PUT, so map and param
     * take effect only through the other constructor.
     */
    public XMLRequest(String url, Response.Listener<XmlPullParser> listener,
                      Response.ErrorListener errorListener,Map map,String param,IHttpCallBack ICallBack) {
        this(Method.GET, url, listener, errorListener,map,param,ICallBack);
    }

    private Map<String, String> map;
    @Override
    protected Map<String,String> getParams()
            throws com.android.volley.AuthFailureError {
        // Read by Volley's default getBody only, which here runs only when param is null.
        return map;
    };

    private String param;
    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A non-null param overrides the map: param "a=1" sends exactly those UTF-8 bytes, and
            // with null param the map is form-encoded instead.
            return param == null ? super.getBody() : param.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            return super.getBody();
        }
    }

    private IHttpCallBack ICallBack;
    @Override
    protected void deliverResponse(XmlPullParser response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<XmlPullParser> parseNetworkResponse(NetworkResponse reponse) {
        try {
            // The charset comes from Content-Type, and Volley's parser falls back to ISO-8859-1
            // when none is given.
            String xmlString = new String(reponse.data,
                    HttpHeaderParser.parseCharset(reponse.headers));
            // The raw text reaches the callback before parsing, so it arrives even if creating the
            // parser then fails.
            ICallBack.onResult(xmlString);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlString));
            // The parser is returned unread, and the listener advances it itself.
            return Response.success(xmlPullParser,HttpHeaderParser.parseCacheHeaders(reponse));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
