/*
 * Loads a JSON list of mobile network operators from the app assets once and answers lookups over
 * it. init fills two structures that the queries read. One is an ordered list of every entry,
 * scanned linearly by the country, MCC and keyword queries. The other is a map keyed by MCC
 * followed by MNC, used for direct lookups. Every query except getTotalCount and isReady throws
 * IllegalStateException until init has succeeded, so init must be called first with a Context that
 * can open the assets.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MCC-MNC运营商数据操作类
 */
public class MccMcnOperatorHelper {
    private static final String JSON_FILE_NAME = "mcc-mcn.json";

    /**
     * Created lazily by getInstance; this one shared helper holds the loaded data for all callers.
     */
    private static MccMcnOperatorHelper instance;

    private final List<OperatorInfo> operatorsList = new ArrayList<>();
    /**
     * Keyed by mcc and mnc concatenated; when two entries share a key, the later one in the file
     * wins here, while operatorsList keeps both.
     */
    private final Map<String, OperatorInfo> operatorsMap = new HashMap<>();

    /**
     * Set only after a full successful load; it guards every query and makes repeat init calls
     * return at once.
     */
    private boolean isInitialized = false;

    private MccMcnOperatorHelper() {
        // 私有构造函数，实现单例模式
    }

    /**
     * 获取单例实例
     */
    public static MccMcnOperatorHelper getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MccMcnOperatorHelper.class) {
                if (instance == null) {
                    instance = new MccMcnOperatorHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定MCC下的所有活跃运营商
     * @param mcc MCC值
     * @return 活跃运营商列表
     */
    public List<OperatorInfo> getActiveOperatorsByMcc(String mcc) {
        if (!isInitialized) {
            throw new IllegalStateException("MccMcnOperatorHelper 未初始化,请先调用 init() 方法");
        }
        List<OperatorInfo> result = new ArrayList<>();
        for (OperatorInfo operator : operatorsList) {
            // The MCC must match exactly, and an entry counts as active only when its status is
            // exactly the string Operational.
            if (mcc.equals(operator.mcc) && operator.isOperational()) {
                result.add(operator);
            }
        }
        return result;
    }

    /**
     * 获取所有国家列表（按国家名称去重）
     * @return 国家名称列表
     */
    public List<String> getAllCountries() {
        if (!isInitialized) {
            throw new IllegalStateException("MccMcnOperatorHelper 未初始化,请先调用 init() 方法");
        }
        List<String> countries = new ArrayList<>();
        for (OperatorInfo operator : operatorsList) {
            // contains keeps only the first occurrence of each name, and the sort then orders the
            // names alphabetically, so file order is lost.
            if (!countries.contains(operator.countryName)) {
                countries.add(operator.countryName);
            }
        }
        Collections.sort(countries);
        return countries;
    }

    /**
     * 获取所有MCC列表
     * @return MCC列表
     */
    public List<String> getAllMccs() {
        if (!isInitialized) {
            throw new IllegalStateException("MccMcnOperatorHelper 未初始化,请先调用 init() 方法");
        }
        List<String> mccs = new ArrayList<>();
        for (OperatorInfo operator : operatorsList) {
            if (!mccs.contains(operator.mcc)) {
                mccs.add(operator.mcc);
            }
        }
        Collections.sort(mccs);
        return mccs;
    }

    /**
     * 根据MCC和MNC获取运营商信息
     * @param mcc MCC值（Mobile Country Code）
     * @param mnc MNC值（Mobile Network Code）
     * @return 运营商信息对象，如果未找到则返回null
     */
    public OperatorInfo getOperator(String mcc, String mnc) {
        if (!isInitialized) {
            throw new IllegalStateException("MccMcnOperatorHelper 未初始化,请先调用 init() 方法");
        }
        // Uses the same key shape as init, e.g. MCC 460 and MNC 01 give 46001; returns null when
        // no entry has that key.
        String key = mcc + mnc;
        return operatorsMap.get(key);
    }

    /**
     * 根据国家简码获取该国家的运营商列表
     * @param countryCode 国家简码（如CN、US、UK等）
     * @return 运营商列表
     */
    public List<OperatorInfo> getOperatorsByCountryCode(String countryCode) {
        if (!isInitialized) {
            throw new IllegalStateException("MccMcnOperatorHelper 未初始化,请先调用 init() 方法");
        }
        List<OperatorInfo> result = new ArrayList<>();
        for (OperatorInfo operator : operatorsList) {
            // equalsIgnoreCase is called on the argument, so a null argument throws, while entries
            // with a null code simply never match.
            if (countryCode.equalsIgnoreCase(operator.countryCode)) {
                result.add(operator);
            }
        }
        return result;
    }

    /**
     * 根据国家名称获取该国家的运营商列表
     * @param countryName 国家名称（如China、United States等）
     * @return 运营商列表
     */
    public List<OperatorInfo> getOperatorsByCountryName(String countryName) {
        if (!isInitialized) {
            throw new IllegalStateException("MccMcnOperatorHelper 未初始化,请先调用 init() 方法");
        }
        List<OperatorInfo> result = new ArrayList<>();
        for (OperatorInfo operator : operatorsList) {
            if (countryName.equalsIgnoreCase(operator.countryName)) {
                result.add(operator);
            }
        }
        return result;
    }

    /**
     * 根据MCC获取该国家的所有运营商列表
     * @param mcc MCC值
     * @return 运营商列表
     */
    public List<OperatorInfo> getOperatorsByMcc(String mcc) {
        if (!isInitialized) {
            throw new IllegalStateException("MccMcnOperatorHelper 未初始化,请先调用 init() 方法");
        }
        List<OperatorInfo> result = new ArrayList<>();
        for (OperatorInfo operator : operatorsList) {
            if (mcc.equals(operator.mcc)) {
                result.add(operator);
            }
        }
        return result;
    }

    /**
     * 获取数据集总数量
     */
    public int getTotalCount() {
        // No initialization check here, so before init this just returns 0.
        return operatorsList.size();
    }

    /**
     * 初始化数据（从assets读取JSON文件）
     */
    public synchronized void init(Context context) {
        // Makes init idempotent; because the method is synchronized, concurrent callers load the
        // file only once.
        if (isInitialized) {
            return;
        }

        try {
            // 从assets读取json文件
            InputStream inputStream = context.getAssets().open(JSON_FILE_NAME);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            // 使用Gson解析JSON
            Gson gson = new Gson();
            Type listType = new TypeToken<List<OperatorInfo>>(){}.getType();
            // Gson fills each OperatorInfo by matching JSON keys to its public field names.
            List<OperatorInfo> list = gson.fromJson(inputStreamReader, listType);

            // 分别构建索引
            operatorsList.addAll(list);
            for (OperatorInfo operator : list) {
                String key = operator.mcc + operator.mnc;
                operatorsMap.put(key, operator);
            }
            inputStreamReader.close();
            isInitialized = true;

        } catch (Exception e) {
            // Any failure, such as a missing asset, bad JSON or an empty file that parses to null
            // and makes addAll throw, is only printed. isInitialized stays false, so queries keep
            // throwing and init can be called again.
            e.printStackTrace();
        }
    }

    /**
     * 检查是否已初始化
     */
    public boolean isReady() {
        return isInitialized;
    }

    /**
     * 模糊搜索运营商名称
     * @param keyword 关键词
     * @return 匹配的运营商列表
     */
    public List<OperatorInfo> searchOperators(String keyword) {
        if (!isInitialized) {
            throw new IllegalStateException("MccMcnOperatorHelper 未初始化,请先调用 init() 方法");
        }
        List<OperatorInfo> result = new ArrayList<>();
        // Matching is a case-insensitive substring test on brand, operator and country name, with
        // null fields skipped; e.g. keyword "tel" matches a brand containing "TEL". An empty
        // keyword matches every entry that has at least one of these fields set.
        String lowerKeyword = keyword.toLowerCase();

        for (OperatorInfo operator : operatorsList) {
            if ((operator.brand != null && operator.brand.toLowerCase().contains(lowerKeyword)) ||
                    (operator.operator != null && operator.operator.toLowerCase().contains(lowerKeyword)) ||
                    (operator.countryName != null && operator.countryName.toLowerCase().contains(lowerKeyword))) {
                result.add(operator);
            }
        }
        return result;
    }
}
