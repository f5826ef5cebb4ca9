package brameza.common.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import brameza.core.engine.IAccountEngine;
import brameza.core.engine.ICardEngine;
import brameza.core.engine.IMyNewsService;
import brameza.core.engine.ISynPayService;
import brameza.core.engine.impl.AccountEngineImpl;
import brameza.core.engine.impl.CardEngineImpl;
import brameza.core.engine.impl.MyNewsServiceImpl;
import brameza.core.engine.impl.SynPayServiceImpl;

/**
 * 按接口取得异步接口（engine）的实现
 */
public class BeanFactory {

    private static final Map<Class<?>, Class<?>> IMPLS = new HashMap<Class<?>, Class<?>>();

    static {
        IMPLS.put(IAccountEngine.class, AccountEngineImpl.class);
        IMPLS.put(ICardEngine.class, CardEngineImpl.class);
        IMPLS.put(IMyNewsService.class, MyNewsServiceImpl.class);
        IMPLS.put(ISynPayService.class, SynPayServiceImpl.class);
    }

    private final Context context;

    public BeanFactory(Context context) {
        this.context = context;
    }

    /**
     * @param clazz 接口
     * @return 新建的实现，未登记的接口返回 null
     */
    public <T> T getImpl(Class<T> clazz) {
        Class<?> implClass = IMPLS.get(clazz);
        if (implClass == null) {
            LogUtil.e("BeanFactory", "no implementation for " + clazz.getName());
            return null;
        }
        try {
            Object impl = implClass.getConstructor(Context.class).newInstance(context);
            return clazz.cast(impl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
