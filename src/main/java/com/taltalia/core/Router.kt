/*
 * Defines the route path strings that modules use to address each other's screens and services.
 * The routes are grouped by feature under nested objects inside an interface that declares nothing
 * else. Most groups keep a private prefix and build each public constant by appending a suffix, so
 * Main.A_MAIN resolves at compile time to "/main/MainActivity". Because callers only hold these
 * strings, changing a prefix or suffix changes the path every reference resolves to.
 */
package com.taltalia.core

interface Router {
    /**
     * 首页
     */
    object Main {
        /**
         * Private, so the prefix is only reachable through the constants below; changing it moves
         * all four Main routes at once.
         */
        private const val NAME = "/main/"

        const val A_MAIN = NAME + "MainActivity" //主页面

        const val A_NEW_MAIN = NAME + "NewMainActivity" //新主页面
        const val A_NOTICE = NAME + "AppNoticeActivity" //重要通知

        const val S_MAIN = NAME + "Function" //主页面Service
    }

    /**
     * 云存储
     */
    object Cloud {
        private const val GROUP = "/cloud/"

        /**
         * Resolves to "/cloud/CloudStorageManageActivity".
         */
        const val A_CLOUD_STORAGE_MANAGE =
            GROUP + "CloudStorageManageActivity" //云存储管理（购买，套餐管理）

        const val S_CLOUD = GROUP + "Function" //云存储Service
    }

    /**
     * 在线回放模块
     */
    object Play {
        private const val NAME = "/play/"

        /**
         * Resolves to "/play/preview". The suffixes in this group are lower camel case words
         * rather than class names.
         */
        const val F_PREVIEW = NAME + "preview"
        const val F_REMOTE_PLAYBACK = NAME + "remotePlayBack"

        const val S_PLAY = NAME + "play"
    }

    /**
     * 消息/告警模块
     */
    object Alarm {
        private const val NAME = "/alarm/"

        const val F_ALARM_LIST = NAME + "alarmList"
        const val F_ALARM_DEVICE_MESSAGE = NAME + "deviceAlarmMessage"
        const val F_ALARM_MANAGER = NAME + "alarmManager"

        const val S_ALARM = NAME + "alarm"

        /**
         * Resolves to "/alarm/SelectAlarmMsgFilterFragment".
         */
        const val S_ALARM_MSG_FILTER = NAME + "SelectAlarmMsgFilterFragment"
    }

    /**
     * 本地文件管理模块
     */
    object LocalFileManage {
        private const val NAME = "/lfm/"

        const val F_FILE_LIST = NAME + "fileList"
        /**
         * Resolves to "/lfm/manageDetails", which is a separate path from "/lfm/manage" below.
         */
        const val S_LOCAL_FILE_MANAGE_DETAILS = NAME + "manageDetails"
        const val S_LOCAL_FILE_MANAGE = NAME + "manage"
    }

    /**
     * 用户模块
     */
    object Account {
        private const val NAME = "/account/"

        /**
         * Resolves to "/account/login".
         */
        const val A_LOGIN = NAME + "login"
        const val A_REGISTER = NAME + "register"
        const val A_GOOGLE_VERITY = NAME + "googleVerity"
        const val A_USER_SETTING = NAME + "userSetting" //用户信息主页
        const val S_ACCOUNT = NAME + "serviceImpl"
    }
    /**
     * 搜索模块
     */
    object Search {
        /**
         * The value is a group prefix alone, trailing slash included, with no suffix appended.
         */
        const val A_Search = "/search/" //搜索
    }
    /**
     * 多设备管理模块
     */
    object Multiple {
        /**
         * Multiple and Setting both use the suffixes "config" and "setting". Their prefixes
         * differ, so "/multiple/config" and "/setting/config" stay distinct paths.
         */
        private const val NAME = "/multiple/"

        const val F_MULTIPLE = NAME + "config"

        const val S_MULTIPLE = NAME + "setting" //多设备管理主页面
        const val S_MULTIPLE_MANAGE = NAME + "deviceManage" //多设备设备管理页面

    }

    /**
     * 消息提醒模块
     */
    object MeaasgeReminder {
        /**
         * Like Search, this is only the bare prefix string.
         */
        const val A_Message = "/meaasgeReminder/" //消息提醒

    }

    /**
     * 获取ID模块
     */
    object ID

    /**
     * 设备设置模块（本地）
     */
    object Setting {
        private const val NAME = "/setting/"

        const val F_CONFIG = NAME + "config"
        const val S_CONFIG = NAME + "setting" //设置service（配置各项参数）
        /**
         * Resolves to "/setting/deviceTransfer".
         */
        const val S_DEVICE_TRANSFER = NAME + "deviceTransfer" //设备转赠service
    }

    /**
     * 添加设备模块（本地）
     */
    object AddDevice {
        /**
         * A bare prefix, "/addDevice/", with nothing appended.
         */
        const val A_DEVICE = "/addDevice/" //添加设备
    }

    /**
     * 告警推送时间设置模块
     */
    object AlarmTimeConfig {
        private const val NAME = "/alarmPush/"
        /**
         * Resolves to "/alarmPush/timeConfig", under a different prefix from the "/alarm/" group.
         */
        const val ALARM_TimeConfig = NAME + "timeConfig"  //设置告警时间的主页面
    }

    /**
     * 设备添加模块（本地）
     */
    object DeviceAdd {
        private const val NAME = "/deviceAdd/"

        /**
         * Resolves to "/deviceAdd/deviceAdd", because the suffix repeats the group name.
         */
        const val S_DEVICE_ADD = NAME + "deviceAdd"
        const val A_MANUAL = NAME + "ManualAddActivity"
        const val A_LAN_SEARCH = NAME + "LanSearchActivity"
        const val A_QR_SCAN = NAME + "QrCodeScanActivity"
    }

    /**
     * 设备管理模块（本地）
     */
    object DeviceManage {
        private const val NAME = "/deviceManage/"

        const val F_DEVICE_LIST = NAME + "deviceList"
        const val F_DEVICE_SHARE = NAME + "deviceShare"

        const val S_DEVICE_MANAGE = NAME + "deviceManage" //设备管理service（升级、双向、等功能）
        /**
         * Resolves to "/deviceManage/ModifyFavoriteChannelActivity", which is a separate path from
         * S_DEVICE_FAVORITE_MANAGE ("/deviceManage/deviceFavorite").
         */
        const val S_DEVICE_FAVORITE = NAME + "ModifyFavoriteChannelActivity" //设备收藏管理
        const val S_DEVICE_FAVORITE_MANAGE = NAME + "deviceFavorite"
        const val S_DEVICE_IPS_TALK = NAME + "IpsTalkActivity"
        const val S_DEVICE_IPS_TALK_LANDSCAPE = NAME + "LandscapeIpsTalkActivity"
    }

    /**
     * 设备关键配置模块（本地）
     */
    object DeviceConfig {
        private const val NAME = "/deviceConfig/"
        /**
         * Resolves to "/deviceConfig/deviceConfigService". Setting, DeviceConfigIot and
         * DeviceNetConfig each also declare an S_CONFIG with a different value, so callers must
         * qualify the name with its object.
         */
        const val S_CONFIG = NAME + "deviceConfigService" //设备关键配置service（密码、修改名称、远程升级、静态IP、告警语音、告警语音识别、区域设置）
        const val S_MODIFY_USER_INFO = NAME + "ModifyUserInfo" //修改个人信息
        const val S_MODIFY_CHANNEL_NAME = NAME + "ModifyChannelName" //修改通道名称
        const val A_CLOUD_UPGRADE = NAME + "cloudUpgradeIpActivity" //修改云升级IP
        const val A_PASSWORD_MODIFY = NAME + "passwordModifyActivity" //修改摄像机密码
        const val A_STATIC_IP = NAME + "staticIpActivity" //设置静态IP
        const val S_ALARM_VOICE_SETTING = NAME + "AlarmVoiceSetting" //告警语音配置
        const val S_MANUAL_ALARM_VOICE_SETTING = NAME + "ManualAlarmVoiceSetting" //手动告警语音配置
        const val S_REGION_SETTING = NAME + "AlarmRegionSetting" //区域配置
    }

    /**
     * The IoT counterpart of DeviceConfig, kept under its own "/deviceConfigIot/" prefix so its
     * routes cannot coincide with DeviceConfig's.
     */
    object DeviceConfigIot {
        private const val NAME = "/deviceConfigIot/"
        const val S_CONFIG = NAME + "deviceConfigIotService" //iot设备关键配置service(密码、修改名称、云升级IP、告警语音、告警语音录制、第三方推送等)
        const val S_SCHEDULE_RECORD = NAME + "scheduleRecord" //定时录制设置
        const val S_THREE_PUSH = NAME + "ThirdAppPush" //第三方推送
        const val S_PRIVACY_MODE = NAME + "PrivacyModeConfig" //隐私模式设置
    }

    /**
     * 云存储APP上层的配置模块（本地）
     */
    object DeviceNetConfig {
        private const val NAME = "/deviceNetConfig/"
        /**
         * Resolves to "/deviceNetConfig/service".
         */
        const val S_CONFIG = NAME + "service" //设备网络配置service（wifi、萤石配置）
    }

    /**
     * 公共业务模块（本地）
     */
    object QvCode {
        private const val NAME = "/qvcode/"
        /**
         * Resolves to "/qvcode/scan". QrCodeScan.S_SCAN has the same name but resolves to
         * "/qrcode/passwordRetrieval".
         */
        const val S_SCAN = NAME + "scan"
    }

    /**
     * 历史的重构模块（本地）
     */
    object DeviceCompatHs {
        private const val NAME = "/deviceCompatHs/"
        /**
         * Resolves to "/deviceCompatHs/importActivity".
         */
        const val A_IMPORT = NAME + "importActivity"
    }

    /**
     * 二维码扫描模块
     */
    object QrCodeScan {
        private const val NAME = "/qrcode/"
        const val S_SCAN = NAME + "passwordRetrieval" //密码找回
    }

}
