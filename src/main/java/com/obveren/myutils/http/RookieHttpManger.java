/*
 * Sends asynchronous requests built from plain bean objects through one shared AsyncHttpClient and
 * reports each outcome to a HttpDoneListener. Every request first flattens the bean into a
 * field-name map with execRequestParams. executePut packs that map as a MessagePack body and
 * decodes the MessagePack reply into a JSON string. executePost and executeGet turn the map into
 * form or query parameters via getRequestParams and pass the reply text through unchanged. All
 * three failure handlers map status the same way: 0 gives a timeout message, above 200 a
 * server-error message, anything else the throwable's message.
 */
package com.obveren.myutils.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;

/**
 * 轻量级异步请求工具,提供的接口可以直接传实体类，
 * 工具内部会自动判断实体类的类型进行参数转换
 */
public class RookieHttpManger {
    private static final int TIME_OUT = 5000;
    private static final int CONNECT_TIME_OUT = 10000;
    /**
     * Each relative url is concatenated straight onto this base, which ends in a slash by default,
     * so a url of user/login gives .../QCookShop/user/login and a url with a leading slash would
     * double it.
     */
    private static final String URL = System.getProperty("kuaichudaili.backend", "http://backend.example/QCookShop/");
    //异步请求工具类
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    private static final String NETWORK_FAILED = "啊哦，网络好像不给力\n\t请稍后再试~";
    private static final String FAILED = "啊哦，网络好像不给力\n\t请稍后再试~";
    private static final String TAG = "RookieHttpUtils";
    private static final int SERVICE_EXCEPTION = 9;
    /**
     * Code passed to requestFailed when a PUT reply cannot be decoded as MessagePack.
     */
    private static final int BACK_DATA_EXCEPTION = -1;

    static {
        //设置请求超时
        httpClient.setTimeout(TIME_OUT);
        // setTimeout sets both the connect and response timeouts, and setConnectTimeout then
        // overrides only the connect part. This order makes connections wait up to 10 s and
        // responses up to 5 s.
        httpClient.setConnectTimeout(CONNECT_TIME_OUT);
        // Only an https base gets the custom SSL factory. The default base is http, so this block
        // runs only when the system property supplies an https address.
        if (URL.contains("https:")) {
            KeyStore keyStore = null;
            try {
                // An empty in-memory PKCS12 store, loaded with no stream and no password, is what
                // the SSL factory is built from.
                keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //SSL 请求
            SSLSocketFactory sslSocketFactory = null;
            try {
                sslSocketFactory = new SSLSocketFactory(keyStore);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            }
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            httpClient.setSSLSocketFactory(sslSocketFactory);
        }
    }
    /**
     * 扩展HttpUtils的固定请求
     * 自动处理了MessagePack的解析
     * @param context
     * @param url
     * @param obj
     * @param listener
     */
    public static void executePut(Context context, String url, Object obj,final HttpDoneListener listener) {
        // obj must not be null, since its class is read for fields. The request body is the
        // MessagePack encoding of its getter map.
        ByteArrayEntity entity = getMessagePackParams(obj);
        String type = "application/x-msgpack";
        String finallUrl = URL + url;

        httpClient.put(context, finallUrl, entity, type,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The reply is decoded from MessagePack and rendered as JSON text. Every
                        // literal occurrence of null:"stdClass","_":"" is rewritten to "_":"",
                        // dropping the null:"stdClass" entry before the text reaches the listener.
                        String json = new MessagePack().read(responseBody).toString().replaceAll("null:\"stdClass\",\"_\":\"\"","\"_\":\"\"");
                        listener.requestSuccess(json);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A reply that is not valid MessagePack is reported as -1 with the generic
                        // network message rather than passed on.
                        listener.requestFailed(BACK_DATA_EXCEPTION, FAILED);
                    }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Status 0 means no HTTP status was received, and it is reported as a timeout.
                if (statusCode == 0) {
                    listener.requestFailed(statusCode, "请求超时请重试");
                    Log.e(TAG, "onFailure: " + statusCode, error);
                } else {
                    // Any status above 200, for example 404 or 500, gets the server-error text.
                    // Only a failure with a status from 1 to 200 passes the error's own message.
                    if (statusCode > 200) {
                        listener.requestFailed(statusCode, "请服务器异常请重试");
                        Log.e(TAG, "onFailure: " + statusCode, error);
                    } else {

                        listener.requestFailed(statusCode, error.getMessage());
                        Log.e(TAG, "onFailure: " + statusCode, error);
                    }
                }

            }


        });
    }
    /**
     * @param context
     * @param url
     * @param obj
     * @param listener
     */
    public static void executePost(Context context, String url, Object obj, final HttpDoneListener listener) {
        String finallUrl = URL + url;
        // Unlike executeGet, obj must not be null here. getDeclaredFields lists only fields
        // declared on obj's own class, so inherited fields are never sent.
        Field[] fields = obj.getClass().getDeclaredFields();
        Map execRequestParams = execRequestParams(fields,obj);
        RequestParams params = getRequestParams(execRequestParams);
        // The text handler delivers the reply as a string, so no MessagePack decoding happens on
        // this path.
        httpClient.post(context, finallUrl, params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (statusCode == 0) {
                    listener.requestFailed(statusCode, "请求超时请重试");
                    Log.e(TAG, "onFailure: " + statusCode, throwable);
                } else {
                    if (statusCode > 200) {
                        listener.requestFailed(statusCode, "请服务器异常请重试");
                        Log.e(TAG, "onFailure: " + statusCode, throwable);
                    } else {

                        listener.requestFailed(statusCode, throwable.getMessage());
                        Log.e(TAG, "onFailure: " + statusCode, throwable);
                    }
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    listener.requestSuccess(responseString);

            }


        });
    }
    /**
     * @param context
     * @param url
     * @param obj
     * @param listener
     */
    public static void executeGet(Context context, String url, Object obj, final HttpDoneListener listener) {
        String finallUrl = URL + url;
        // A null obj yields no fields and therefore an empty parameter set, so the GET goes out
        // with no query string.
        Field[] fields = obj == null ? new Field[0] : obj.getClass().getDeclaredFields();
        Map execRequestParams = execRequestParams(fields,obj);
        RequestParams params = getRequestParams(execRequestParams);
        // GET appends the parameters to finallUrl as a query string instead of sending a body.
        httpClient.get(context, finallUrl, params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (statusCode == 0) {
                    listener.requestFailed(statusCode, "请求超时请重试");
                    Log.e(TAG, "onFailure: " + statusCode, throwable);
                } else {
                    if (statusCode > 200) {
                        listener.requestFailed(statusCode, "请服务器异常请重试");
                        Log.e(TAG, "onFailure: " + statusCode, throwable);
                    } else {

                        listener.requestFailed(statusCode, throwable.getMessage());
                        Log.e(TAG, "onFailure: " + statusCode, throwable);
                    }
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                listener.requestSuccess(responseString);

            }

        });
    }

    /**
     * 通过参数类 生成 MessagePack 格式的请求体
     * @param _obj
     * @return
     */
    private static  ByteArrayEntity getMessagePackParams(Object _obj){
        // Builds the same getter map that executePost and executeGet use, so the field rules of
        // execRequestParams apply to PUT bodies too.
        Field[] fields = _obj.getClass().getDeclaredFields();
        Map execRequestParams = execRequestParams(fields,_obj);
        MessagePack msgPack = new MessagePack();
        byte[] outbytes = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The packer writes into out, which is read back only after the whole map has been
        // written.
        Packer packer = msgPack.createPacker(out);
        try {
            packer.write(execRequestParams);
            outbytes = out.toByteArray();
        } catch (IOException e) {
            Log.e("RookieHttpUtils", "getMessagePackParams: MessagePack转换错误");
            e.printStackTrace();
        }
        return new ByteArrayEntity(outbytes);
    }

    /**
     * 把 execRequestParams 的键值对放进表单参数：File 和 byte[] 作为上传的文件，其它值按各自类型转换
     * @param execRequestParams
     * @return
     */
    private static RequestParams getRequestParams(Map execRequestParams) {
        RequestParams params = new RequestParams();
        // Each map entry becomes one parameter. Keys come from field names, so the String casts
        // hold.
        for (Object key : execRequestParams.keySet()) {
            Object value = execRequestParams.get(key);
            try {
                // put throws FileNotFoundException for a missing file; it is rethrown as
                // IllegalArgumentException naming the key, and the request is never sent.
                if (value instanceof File) {
                    params.put((String) key, (File) value);
                } else if (value instanceof byte[]) {
                    // A byte array becomes a file part whose file name is the key itself: a field
                    // avatar uploads as part avatar with file name avatar.
                    params.put((String) key, new ByteArrayInputStream((byte[]) value), (String) key);
                } else {
                    params.put((String) key, value);
                }
            } catch (FileNotFoundException e) {
                throw new IllegalArgumentException("参数转换异常 " + key, e);
            }
        }
        return params;
    }

    /**
     * 获取 _obj 的字段 通过反射调用对应的 getter 转换为map 键值对
     * @param fields
     * @param _obj
     * @return
     */
    private static Map execRequestParams(Field[] fields,Object _obj) {
        // A HashMap keeps no field order, so parameters may go out in any order.
        Map map = new HashMap<>();
        for (Field f : fields) {
            String name = f.getName();
            StringBuilder builder = new StringBuilder();
                // The getter name is get plus the field name with its first letter upper-cased:
                // userName looks up getUserName, and a boolean field isOk looks up getIsOk, not
                // isOk.
                builder.append("get")
                        .append(name.substring(0, 1).toUpperCase())
                        .append(name.substring(1));
            Method m = null;
            try {
                // getMethod finds only public methods, inherited ones included. Each declared
                // field, static ones too, is visited, so every field of a handled type needs such
                // a getter. Otherwise m stays null, the invoke below fails, and the field is
                // reported as IllegalArgumentException.
                m = _obj.getClass().getMethod(builder.toString());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "execRequestParams: name =  "+name);
            // Branches match on the simple class name, ignoring case and package. A field typed
            // Integer or String[] matches none of them and goes to the unhandled branch.
            Class type = f.getType();
            String simpleName = type.getSimpleName();
            try {
                if (simpleName.equalsIgnoreCase("byte[]")) {
                    byte[] bytes = (byte[]) m.invoke(_obj);
                    map.put(name, bytes);
                } else if (simpleName.equalsIgnoreCase("String")) {
                    String value = (String) m.invoke(_obj);
                    map.put(name, value);
                } else if (simpleName.equalsIgnoreCase("int")) {
                    // The primitive casts unbox the getter's boxed result. A getter returning null
                    // for such a field therefore throws, which aborts the whole request.
                    int value = (int) m.invoke(_obj);
                    map.put(name, value);
                } else if (simpleName.equalsIgnoreCase("double")) {
                    double value = (double) m.invoke(_obj);
                    map.put(name, value);
                } else if (simpleName.equalsIgnoreCase("boolean")) {
                    boolean value = (boolean) m.invoke(_obj);
                    map.put(name, value);
                } else if (simpleName.equalsIgnoreCase("long")) {
                    long value = (long) m.invoke(_obj);
                    map.put(name, value);
                } else if (simpleName.equalsIgnoreCase("short")) {
                    short value = (short) m.invoke(_obj);
                    map.put(name, value);
                } else if (simpleName.equalsIgnoreCase("float")) {
                    float value = (float) m.invoke(_obj);
                    map.put(name, value);
                } else if (simpleName.equalsIgnoreCase("char")) {
                    char value = (char) m.invoke(_obj);
                    map.put(name, value);
                }else if(simpleName.equalsIgnoreCase("List")) {
                    List value = (List) m.invoke(_obj);
                    map.put(name, value);


                }else if(simpleName.equalsIgnoreCase("File")) {
                    File file = (File) m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("ImageBean")) {
                    File file = (File) m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("PassengersBean")) {
                    // Bean-typed values are stored as the object itself, leaving their encoding to
                    // the MessagePack packer or to RequestParams.
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("ExtInfoBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("OrderFlightsBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("HashMap")) {
                    HashMap file = (HashMap) m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("CabinInfosBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("AirRemarkBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("ExtInfoBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("ShareFlightNumBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("StopDescBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("InfoBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("PassengersBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("ReturnticketsBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("RefundTimelineBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("DetailBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("ResultBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("ListBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else if (simpleName.equalsIgnoreCase("PageBean")) {
                    Object file =  m.invoke(_obj);
                    map.put(name, file);
                }else{
                    // Fields of any other type are logged and left out of the map rather than
                    // rejected.
                    Log.e(TAG, "getParams: 未处理的类型"+simpleName);

                }
            } catch (Exception e1) {
                e1.fillInStackTrace();
                Log.e("RookieHttpUtils", "execRequestParams: 参数转换异常");
                // This runs synchronously inside executePut, executePost and executeGet, so the
                // exception reaches their caller before any request is sent.
                throw new IllegalArgumentException("参数转换异常 " + name, e1);
            }
        }
        return map;
    }
}
