// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): how a header moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header is pulled down together with the content. */
    Translate
}
