/*
 * Retrofit converter factory built around one Gson instance. On replies, it reads the whole body
 * as a string and first parses it as BaseModel to check the code. It throws ResultException unless
 * the code is 0 or 1035, and otherwise parses the same string again into the method's return type.
 * On requests, it writes values as UTF-8 JSON through Gson's type adapter.
 */
package app.net;

import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.net.exception.ResultException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    public final Gson gson;

    // 这是封装的Gson请求解析类
    public GsonConverterFactory(Gson gson) {
        // Rejects a null Gson here, so neither converter has to check it later.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    // 自己写的 responseConverter 类，解析返回数据
    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
        Retrofit retrofit) {
        // type is the Observable's element type, such as LoginModel. The whole JSON root is
        // decoded into it, not only a nested data field.
        return new GsonResponseBodyConverter<>(gson, type);
    }
    // 自己写的 requestConverter 类，序列化请求数据
    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up once per parameter type, then reused for every value the
        // converter writes.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    public static final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public final Gson gson;
        public final Type type;

        public GsonResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // The body is read fully into memory because it is parsed twice, once as BaseModel and
            // once as the target type.
            String rootResp = value.string();
            // For example, code 0 or 1035 returns the parsed model. Code 401 throws
            // ResultException(message, 401), which ApiObserver shows. Malformed JSON throws Gson's
            // JsonSyntaxException, so ApiObserver shows its parse-error text.
            try {
                // 先统一解析root状态
                BaseModel baseModel = this.gson.fromJson(rootResp, BaseModel.class);
                // 根据code进行区分
                if (baseModel.code != 0 && baseModel.code != 1035) {
                    // 抛出 ResultException，这个异常类自定义，后续 ApiObserver 处理结果
                    throw new ResultException(baseModel.message, baseModel.code);
                }
                else {
                    // 解析 data 域的 T 类型数据
                    return gson.fromJson(rootResp, type);
                }
            } finally {
                // Runs on success, on ResultException and on parse failures alike, so the response
                // is always released.
                value.close();
            }
        }
    }

    public static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        public final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
        public Charset charset = StandardCharsets.UTF_8;
        public final Gson gson;
        public final TypeAdapter<T> adapter;

        public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // Text is encoded with the charset field, UTF-8, to match the charset stated in
            // mediaType.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter into the buffer. Reading the
            // buffer before that could return an incomplete body.
            jsonWriter.close();
            return RequestBody.create(mediaType, buffer.readByteString());
        }
    }
}
