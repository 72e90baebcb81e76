/*
 * Checks GsonConverterFactory's response converter for StatusModel. It parses a JSON reply and
 * either returns the model or throws ResultException. Code 1002 throws, with the reply's code and
 * message copied into the exception. Codes 0 and 1035 come back as the model, with data intact.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.norletor.gridpost.moudle.StatusModel;
import com.norletor.gridpost.net.exception.ResultException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class GsonConverterFactoryTest {

    private StatusModel convert(String json) throws Exception {
        // No Retrofit instance or annotations are supplied; the converter is built from the Gson
        // and the target type alone.
        Converter<ResponseBody, ?> converter = new GsonConverterFactory(new Gson())
                .responseBodyConverter(StatusModel.class, new java.lang.annotation.Annotation[0], null);
        return (StatusModel) converter.convert(ResponseBody.create(MediaType.get("application/json"), json));
    }

    @Test
    public void serverErrorBecomesResultExceptionWithItsMessage() throws Exception {
        try {
            convert("{\"code\":1002,\"message\":\"wrong password\"}");
            // Reached only if the 1002 reply was returned instead of throwing.
            fail("a reply with code 1002 must throw");
        } catch (ResultException e) {
            assertEquals(1002, e.code);
            assertEquals("wrong password", e.message);
        }
    }

    @Test
    public void codesZeroAnd1035ArePassedThroughWithTheirData() throws Exception {
        assertEquals(true, convert("{\"code\":0,\"message\":\"ok\",\"data\":{\"active\":true}}").data.active);
        assertEquals(1035, convert("{\"code\":1035,\"message\":\"later\"}").code);
    }
}
