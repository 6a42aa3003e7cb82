package app.core;

import kotlin.coroutines.Continuation;

/**
 * @brief 值枚举
 */
public interface ValueIterator {

    /**
     * 获取下一个对象值
     */
    Object next();

    /**
     * 是否包含下一个值
     */
    Object hasNext(Continuation continuation);

    /**
     * 下一个值操作
     */
    Object next(Continuation continuation);

}
