/*
 * Builds Rx transformers that unpack server Result envelopes, refresh the token and resubscribe
 * when the server reports it invalid, and run work on the IO scheduler with delivery on the main
 * thread. Each Result passes through getSplitData, which turns success into a one-item stream and
 * failure into an error. retryWhen then catches TokenInvalidException errors. The shared counter
 * in TokenInvalidException limits refresh rounds across all calls.
 */
package cn.cylaro.jrqx.http.parser;

import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.AppApi;
import cn.cylaro.jrqx.http.exception.ServerException;
import cn.cylaro.jrqx.http.exception.TokenInvalidException;
import cn.cylaro.jrqx.ui.app.entity.Token;
import cn.cylaro.jrqx.util.LogUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Publisher;

public class RxTransformer {
    private static final String TAG = ApiFactory.TAG;

    /**
     * Emits the whole Result on success, for subscribers such as RxResultSubscriber that need its
     * code and message.
     */
    public static FlowableTransformer resultTransform() {
        return new FlowableTransformer() {
            @Override
            public Publisher apply(Flowable flowable) {
                return flowable
                        .flatMap(new Function<Result, Publisher>() {
                            @Override
                            public Publisher apply(Result result) {
                                return getSplitData(result, false);
                            }
                        })
                        .retryWhen(getRetryFunction())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Emits only result.getData() on success, for callers that want the model itself.
     */
    public static <T> FlowableTransformer<Result<T>, T> modelTransform() {
        return new FlowableTransformer<Result<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<Result<T>> httpResultFlowable) {
                return httpResultFlowable
                        .flatMap(new Function<Result<T>, Publisher<T>>() {
                            @Override
                            public Publisher<T> apply(Result<T> result) {
                                return getSplitData(result, true);
                            }
                        })
                        .retryWhen(getRetryFunction())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * unwrapData chooses between emitting the data field and the envelope. Example: with the count
     * at 5 a token error still triggers a refresh; at 6 it becomes a ServerException and the count
     * is reset to 0 for later calls.
     */
    private static Flowable getSplitData(Result result, boolean unwrapData) {
        if (result.isSuccess()) {
            if (unwrapData) {
                return createSuccess(result.getData());
            } else {
                return createSuccess(result);
            }
        } else if (result.isTokenInvalid()) {
            if (TokenInvalidException.getInstance().getTryCount() <= TokenInvalidException.MAX_COUNT) {
                LogUtils.d(TAG, "token过期，重新请求token");
                return Flowable.error(TokenInvalidException.getInstance());
            } else {
                LogUtils.d(TAG, "token过期，重新次数大于5不再继续请求token");
                TokenInvalidException.getInstance().clearTryCount();
                // Once refreshes are used up, the subscriber sees the server's own code and
                // message.
                return Flowable.error(new ServerException(result.getCode(), result.getMsg()));
            }
        } else {
            return Flowable.error(new ServerException(result.getCode(), result.getMsg()));
        }
    }

    /**
     * Returns the retryWhen handler: a TokenInvalidException refreshes the token and subscribes to
     * the source again, while any other error is passed on to the subscriber.
     */
    private static Function getRetryFunction() {
        return new Function<Flowable<Throwable>, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Flowable<Throwable> flowable) {
                return flowable.flatMap(new Function<Throwable, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Throwable throwable) throws Exception {
                        if (null != throwable && throwable instanceof TokenInvalidException) {
                            Map<String, String> params = new HashMap<>(16);
                            params.put("accessKey", "YOUR_ACCESS_KEY");
                            params.put("accessSecret", "YOUR_ACCESS_SECRET");
                            // The blocking execute() runs on the thread that raised the error,
                            // before the observeOn hop. If it throws, that exception ends the
                            // stream and reaches onError, where RxModelSubscriber reports it under
                            // its catch-all branch unless it is a parse error.
                            Result<Token> result = ApiFactory.create(AppApi.class).refreshToken(params).execute().body();

                            // The count rises on every attempt, whether or not it succeeds. A
                            // failed refresh still resubscribes, so repeated failures push the
                            // count past MAX_COUNT and end in a ServerException.
                            TokenInvalidException.getInstance().addTryCount();
                            if (result != null && result.isSuccess()) {
                                // A successful refresh resets the count and stores the new token,
                                // which ParamsInterceptor reads for later requests.
                                TokenInvalidException.getInstance().clearTryCount();
                                Token token = result.getData();
                                LogUtils.d(TAG, "token请求成功");
                                AppSpHelper.saveToken(token.getToken());
                            }
                            // Emitting any item from the handler tells retryWhen to subscribe to
                            // the source again.
                            return Flowable.just(throwable);
                        }
                        return Flowable.error(throwable);
                    }
                });
            }
        };
    }

    /**
     * Wraps one value in a stream that emits it and completes. A null value, such as a successful
     * Result without data, is turned by the emitter into a NullPointerException error.
     */
    private static <T> Flowable<T> createSuccess(final T data) {
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) {
                try {
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST);
    }
}
