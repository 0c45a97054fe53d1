/*
 * Plain data holder for one operator entry, filled by Gson from the JSON list, with helpers for
 * reading its status and choosing a display name.
 */
package com.taltalia.eye.publico.util;

/**
 * 运营商信息数据类
 */
public class OperatorInfo {
    /** 品牌名称 */
    public String brand;

    /** 运营商名称（完整名称） */
    public String operator;

    /** Mobile Country Code - 国家代码 */
    public String mcc;

    /** Mobile Network Code - 网络代码 */
    public String mnc;

    /** 频段信息（逗号分隔） */
    public String bands;

    /** 国家简码（如CN、US等，可能为null） */
    public String countryCode;

    /** 国家名称 */
    public String countryName;

    /** 状态（如Operational、Not operational等） */
    public String status;

    /** 类型（如LTE、3G、2G等） */
    public String type;

    /** 备注信息 */
    public String notes;

    /**
     * 是否可操作（状态为Operational）
     */
    public boolean isOperational() {
        // Case-sensitive exact match, so a null status or one spelled differently counts as not
        // operational.
        return "Operational".equals(status);
    }

    /**
     * 获取显示用的名称（优先使用品牌名，没有则使用运营商名）
     */
    public String getDisplayName() {
        // Falls back to operator when brand is null or empty, and to an empty string when both are
        // missing, so the result is never null.
        if (brand != null && !brand.isEmpty()) {
            return brand;
        }
        return operator != null ? operator : "";
    }

    @Override
    public String toString() {
        // Prints only the identifying fields, leaving out bands, status, type and notes.
        return "OperatorInfo{" +
                "brand='" + brand + '\'' +
                ", operator='" + operator + '\'' +
                ", countryName='" + countryName + '\'' +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                '}';
    }
}
