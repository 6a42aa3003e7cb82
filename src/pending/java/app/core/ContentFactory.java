/*
 * Single-method factory that creates a ContentNode from a drawable, a content context and layer
 * data.
 */
package app.core;

/**
 * 内容工厂接口,用于创建内容节点。
 */
public interface ContentFactory {

    public ContentNode createContent(com.airbnb.lottie.u629 drawable, ContentContext contentContext, LayerData container);
}
