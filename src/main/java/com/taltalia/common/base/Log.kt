package com.taltalia.common.base

import com.taltalia.qvlib.util.LogUtil

/** App log lines, tagged with the calling class's name unless a tag is given. */
fun Any.logI(msg: String, tag: String = javaClass.simpleName) = LogUtil.i(tag, msg)

fun Any.logD(msg: String, tag: String = javaClass.simpleName) = LogUtil.d(tag, msg)

fun Any.logE(msg: String, tag: String = javaClass.simpleName) = LogUtil.e(tag, msg)
