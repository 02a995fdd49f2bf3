package cn.norrovia.core.myinterface;

/**
 * 一条原生广告的加载项, 创建时开始加载, 结果交给ULINativeAdvItemCallback
 */
public interface ULINativeAdvItem {
}
