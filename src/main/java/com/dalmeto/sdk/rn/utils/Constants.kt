package com.dalmeto.sdk.rn.utils

// 错误码
const val ERR_CODE_SERVER = 2001          // 服务端错误
/**
 * Error codes sit in the 2000 range, apart from the update result codes 0 to 2.
 */
const val ERR_CODE_FILE = 2002            // 文件错误
const val ERR_CODE_DOWNLOAD = 2003        // 下载失败

// 更新结果
const val CODE_NO_UPDATE = 2 // 无需更新
const val CODE_NEED_UPDATE = 1 // 需要更新
const val CODE_SUCCESS = 0 // 成功

//////////////////////////////////////////////////////////////////////////////////////////
// RN 返回值的 KEY 值
const val KEY_RESULT_CODE = "resultCode"  // int 更新结果码
const val KEY_RESULT_MSG = "resultMsg"  // string 结果信息

//////////////////////////////////////////////////////////////////////////////////////////
// RN 事件相关
const val EVENT_NAME_RN_UPDATE = "RNUpdate"
const val EVENT_NAME_CHECK_UPDATE = "checkRNUpdate" // 检查服务端更新
const val EVENT_NAME_CHECK_UPDATE_RESULT = "checkRNUpdateResult" // 检查服务端更新结果


/**
 * Each stage pairs a start event with a result event, and the unzip and download pairs share that
 * naming.
 */
const val EVENT_NAME_UNZIP_START = "RNUnzipStart" // 开始解压文件

const val EVENT_NAME_UNZIP_RESULT = "RNUnzipResult" // 解压文件结果

const val EVENT_NAME_DOWNLOAD_START = "RNDownloadStart" // 开始下载文件

const val EVENT_NAME_DOWNLOAD_RESULT = "RNDownloadResult" // 下载文件结果
