/*
 * Base RxJava observer for API calls. onNext hands each value to the subclass's onSuccess. onError
 * turns any failure into a code and a localized message, then passes both to showMessage, which
 * shows a short toast. Server-side failures arrive as ResultException, raised by
 * GsonResponseBodyConverter with the server's code and message. onSubscribe and onComplete do
 * nothing.
 */
package app.net;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.net.exception.ResultException;

import app.util.helper.AppUtils;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 本类的作用主要是统一处理请求回来的数据，
 * 可以进行预处理，或者异常处理
 */
public abstract class ApiObserver<T extends BaseModel> implements Observer<T> {

  /**
   * Read from BaseApplication when the observer is created; it is used only to look up strings and
   * show the toast.
   */
  public Context context = BaseApplication.getContext();

  @Override
  public void onSubscribe(Disposable d) {
    // TODO: 可以定义 basedialog 或者loadingdialog作为加载弹窗
  }

  @Override
  public void onNext(T o) {
    onSuccess(o);
  }

  @Override
  public void onError(Throwable throwable) {
    // Stays -1 for every failure except ResultException; only server-reported errors carry a real
    // code.
    int code = -1;
    String message = "";
    // ResultException is checked first so the server's own message wins. Socket timeouts are
    // InterruptedIOException subclasses, so they get the timeout text. Retrofit's HttpException
    // covers non-2xx HTTP statuses.
    if (throwable instanceof ResultException) {
      // 请求返回的错误
      ResultException errorException = (ResultException) throwable;
      code = errorException.code;
      message = errorException.message;
    } else if (throwable instanceof ConnectException) {
      // 连接网络错误
      message = context.getResources().getString(R.string.mine_connect_error);
    } else if (throwable instanceof UnknownHostException) {
      // 未知主机错误
      message = context.getResources().getString(R.string.mine_connect_error);
    } else if (throwable instanceof InterruptedIOException) {
      // 连接超时
      message = context.getResources().getString(R.string.mine_connect_timeout);
    } else if (throwable instanceof JsonParseException
            || throwable instanceof JSONException
            || throwable instanceof ParseException) {
      // 解析错误
      message = context.getResources().getString(R.string.mine_parse_error);
    } else if (throwable instanceof HttpException) {
      // 网络错误
      message = context.getResources().getString(R.string.mine_bad_network);
    } else {
      // 未知错误
      message = context.getResources().getString(R.string.mine_unknown_error);
    }
    // The base showMessage ignores code. Subclasses can override it to react to particular server
    // codes.
    showMessage(message, code);
  }

  @Override
  public void onComplete() {

  }

  /**
   * Called once for each value the Observable emits, and only after the converter has accepted the
   * response code.
   */
  public abstract void onSuccess(T t);

  // 显示一个toast
  public void showMessage(String message, int code) {
      // 统一 toast 显示
    AppUtils.showToast(context, message, Toast.LENGTH_SHORT);
  }
}
