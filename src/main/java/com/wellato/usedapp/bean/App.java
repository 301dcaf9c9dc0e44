package com.wellato.usedapp.bean;

import org.litepal.crud.LitePalSupport;

/**
 * App实体类
 */
public class App extends LitePalSupport {

    public String name;        //应用名

    public String packname;    //包名

    /**
     * AppAdapter treats false as uninstalled. It then skips the PackageManager lookup and shows
     * only these stored values with a default icon.
     */
    public boolean isExist;    //是否存在

    public String versionName;//版本名

    public int versionCode;    //版本号

    /**
     * Milliseconds since the epoch, taken from PackageInfo.firstInstallTime.
     */
    public long installTime;   //安装时间

    /**
     * Holds text already formatted by ByteUtil.byteTo, such as "1.50MB", not a byte count, so it
     * cannot be compared numerically.
     */
    public String size;        //APK大小

    /**********************应用名***********************/

    /**
     * 设置应用名
     * @param name
     *             应用名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取应用名
     * @return
     *             应用名
     */
    public String getName() {
        return name;
    }

    /***********************安装时间*********************/

    /**
     * 设置安装时间
     * @param installTime
     */
    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    /**
     * 获取安装时间
     * @return
     */
    public long getInstallTime() {
        return installTime;
    }

    /**********************存在状态***********************/

    /**
     * 设置存在状态
     * @param exist
     *          true：存在，false：不存在
     */
    public void setExist(boolean exist) {
        isExist = exist;
    }

    /**
     * 获取存在状态
     * @return
     *          true：存在，false：不存在
     */
    public boolean isExist() {
        return isExist;
    }

    /*************************包名**********************/

    /**
     * 设置包名
     * @param packname
     */
    public void setPackname(String packname) {
        this.packname = packname;
    }

    /**
     * 获取包名
     * @return
     */
    public String getPackname() {
        return packname;
    }

    /*********************版本号***********************/

    /**
     * 设置版本号
     * @param versionCode
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 获取版本号
     * @return
     */
    public int getVersionCode() {
        return versionCode;
    }

    /********************版本名********************/

    /**
     * 设置版本名
     * @param versionName
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 获取版本名
     * @return
     */
    public String getVersionName() {
        return versionName;
    }

    /******************APK大小*******************/

    /**
     * 设置APK大小
     * @param size
     */
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * 获取APK大小
     * @return
     *          APK大小
     */
    public String getSize() {
        return size;
    }

    /**
     * 包名相同即为同一应用：数据库中的记录与本机应用由此对应
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof App && packname != null && packname.equals(((App) o).packname);
    }

    @Override
    public int hashCode() {
        return packname == null ? 0 : packname.hashCode();
    }

}
