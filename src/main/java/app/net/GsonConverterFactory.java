package app.net;

import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.net.e1exception.ResultException;

import j.k.e.k_2;
import j.k.e.z;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import s.g0;
import s.i0;
import s.y;

import w.e_2;
import w.p_2;

public class GsonConverterFactory extends e_2.a {

    public final k_2 gson;

    // 这是封装的Gson请求解析类
    public GsonConverterFactory(k_2 gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    // 自己写的 responseConverter 类，解析返回数据
    @Override public e_2<i0, ?> a(Type type, Annotation[] annotations,
        p_2 retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }
    // 自己写的 requestConverter 类，序列化请求数据
    @Override public e_2<?, g0> a(Type type,
        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, p_2 retrofit) {
        z<?> adapter = gson.a(new j.k.e.d0.a(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    public static final class GsonResponseBodyConverter<T> implements e_2<i0, T> {
        public final k_2 gson;
        public final Type type;

        public GsonResponseBodyConverter(k_2 gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(i0 value) throws IOException {
            String rootResp = value.n();
            try {
                // 先统一解析root状态
                BaseModel baseModel = this.gson.a(rootResp, BaseModel.class);
                // 根据code进行区分
                if (baseModel.code != 0 && baseModel.code != 1035) {
                    // 抛出 ResultException，这个异常类自定义，后续 ApiObserver 处理结果
                    throw new ResultException(baseModel.message, baseModel.code);
                }
                else {
                    // 解析 data 域的 T 类型数据
                    return gson.a(rootResp, type);
                }
            } finally {
                value.close();
            }
        }
    }

    public static final class GsonRequestBodyConverter<T> implements e_2<T, g0> {
        public final y mediaType = y.a("application/json; charset=UTF-8");
        public Charset charset = StandardCharsets.UTF_8;
        public final k_2 gson;
        public final z<T> adapter;

        public GsonRequestBodyConverter(k_2 gson, z<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public g0 convert(T value) throws IOException {
            t.e_2 buffer = new t.e_2();
            Writer writer = new OutputStreamWriter(new t.f_2(buffer), charset);
            j.k.e.e0.c jsonWriter = gson.a(writer);
            adapter.a(jsonWriter, value);
            jsonWriter.close();
            return g0.a(mediaType, buffer.n());
        }
    }
}
