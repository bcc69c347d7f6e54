package im.fenqi.jd.state

/**
 * 用于保存位置索引
 */
class IndexHolder(var index: Int)
