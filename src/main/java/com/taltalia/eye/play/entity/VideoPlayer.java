package com.taltalia.eye.play.entity;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.entity.PlayerItem;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.entity.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What plays in each window of the grid, keyed by the window's global position (page * windows per
 * page + index): its channel, its player core, its item state, and the per-window state of live
 * preview (smart light, reconnects, device recording) and of playback (recordings found, search
 * parameters, speed).
 */
public class VideoPlayer {
    private final ConcurrentHashMap<Integer, QvPlayerCore> qvPcMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, SubChannel> channelMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, PlayerItem> playerItemMap = new ConcurrentHashMap<>();
    /** Smart-light mode per window. */
    private final SparseIntArray smartList = new SparseIntArray();
    /** Smart-light ability per window. */
    private final SparseIntArray smartLightAbility = new SparseIntArray();
    /** Reconnect attempts per window. */
    private final SparseIntArray reconnectList = new SparseIntArray();
    /** Record type the device reports it is recording with, per window; absent or -1 when not recording. */
    private final SparseIntArray channelRecordType = new SparseIntArray();
    /** Real-time (true) or fluent preview, per "cid,channelNo". */
    private final Map<String, Boolean> playBackModeMap = new ConcurrentHashMap<>();
    /** Days with recordings, per "cid,channelNo". */
    private final Map<String, Map<String, com.haibin.calendarview.Calendar>> playerCoreAllTimeCalendarMap = new HashMap<>();
    /** Days with recordings collected by the month searches in progress. */
    private final Map<String, com.haibin.calendarview.Calendar> threeSchemeCalendarMap = new HashMap<>();
    private volatile boolean needCheckSmartLight = true;

    /** Windows whose last recording search has finished with a result. */
    public final SparseBooleanArray searchResultFlagArray = new SparseBooleanArray();
    /** Windows whose recording search is running. */
    public final SparseBooleanArray isSearchingArray = new SparseBooleanArray();
    private final SparseArray<Video> videoArray = new SparseArray<>();
    private final SparseArray<SearchParam> searchParamList = new SparseArray<>();
    private final SparseArray<SpeedCtrl> speedCtrlArray = new SparseArray<>();
    private final SparseArray<DeviceAbility> devAbilityArray = new SparseArray<>();

    public ConcurrentHashMap<Integer, QvPlayerCore> getQvPcMap() {
        return qvPcMap;
    }

    public QvPlayerCore getQvPc(int position) {
        return qvPcMap.get(position);
    }

    public void setQvPc(int position, QvPlayerCore pc) {
        if (pc == null) {
            qvPcMap.remove(position);
        } else {
            qvPcMap.put(position, pc);
        }
    }

    public ConcurrentHashMap<Integer, SubChannel> getChannelMap() {
        return channelMap;
    }

    public void setChannelMap(ConcurrentHashMap<Integer, SubChannel> channelMap) {
        this.channelMap = channelMap == null ? new ConcurrentHashMap<>() : channelMap;
    }

    public SubChannel getChannel(int position) {
        return channelMap.get(position);
    }

    public void setChannel(int position, SubChannel channel) {
        if (channel == null) {
            channelMap.remove(position);
        } else {
            channelMap.put(position, channel);
        }
    }

    /** The device of the window's channel, as the device list knows it now; null for an empty window. */
    public Device getDevice(int position) {
        SubChannel channel = channelMap.get(position);
        if (channel == null) {
            return null;
        }
        Device device = DeviceManager.getDevice(channel.getCid());
        return device != null ? device : channel.getDevice();
    }

    /** The channels of the windows, in window order. */
    public List<ChannelCard> getChannelCardList() {
        Integer[] positions = channelMap.keySet().toArray(new Integer[0]);
        Arrays.sort(positions);
        List<ChannelCard> cards = new ArrayList<>();
        for (Integer position : positions) {
            SubChannel channel = channelMap.get(position);
            if (channel != null) {
                cards.add(new ChannelCard(channel));
            }
        }
        return cards;
    }

    /** "cid,channelNo" of what the window plays: its core's, or its channel's before it has one. */
    public String getQvPlayerChannelName(int position) {
        QvPlayerCore pc = qvPcMap.get(position);
        if (pc != null && pc.getCid() != null && !pc.getCid().isEmpty()) {
            return pc.getCid() + "," + pc.getChannelNo();
        }
        SubChannel channel = channelMap.get(position);
        return channel == null ? "" : channel.getCid() + "," + channel.getId();
    }

    /** The window whose core has this native player address, or -1. */
    public int getPcPosByPCamera(long pCamera) {
        for (Map.Entry<Integer, QvPlayerCore> entry : qvPcMap.entrySet()) {
            if (entry.getValue().getAddr() == pCamera) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public void swapChannel(int first, int second) {
        SubChannel firstChannel = channelMap.get(first);
        setChannel(first, channelMap.get(second));
        setChannel(second, firstChannel);
    }

    public void swapQvPlayer(int first, int second) {
        QvPlayerCore firstPc = qvPcMap.get(first);
        setQvPc(first, qvPcMap.get(second));
        setQvPc(second, firstPc);
    }

    /**
     * Stops every core. The cores stay in the map.
     *
     * @return true when a recording was running and has been saved
     */
    public boolean stopAllPc() {
        boolean recordSaved = false;
        for (QvPlayerCore pc : qvPcMap.values()) {
            if (pc.isRecording() && pc.stopRecordVideo(30) == 0) {
                recordSaved = true;
            }
            QvPlayerCoreApi.stopPlayerCore(pc);
        }
        return recordSaved;
    }

    public ConcurrentHashMap<Integer, PlayerItem> getPlayerItemMap() {
        return playerItemMap;
    }

    /** The window's item; made for the window's current channel and core the first time it is asked for. */
    public PlayerItem getPlayerItem(int position) {
        PlayerItem item = playerItemMap.get(position);
        if (item == null) {
            item = newPlayerItem(position, false);
            playerItemMap.put(position, item);
        }
        return item;
    }

    public void removePlayerItem(int position) {
        playerItemMap.remove(position);
    }

    public void swapPlayerItem(int first, int second) {
        PlayerItem firstItem = playerItemMap.get(first);
        PlayerItem secondItem = playerItemMap.get(second);
        if (secondItem == null) {
            playerItemMap.remove(first);
        } else {
            playerItemMap.put(first, secondItem);
        }
        if (firstItem == null) {
            playerItemMap.remove(second);
        } else {
            playerItemMap.put(second, firstItem);
        }
    }

    /** Replaces the items with ones that want sound as the saved map says, per window. */
    public void initPlayerItemMap(HashMap<Integer, Boolean> needAudioMap) {
        playerItemMap.clear();
        for (Map.Entry<Integer, Boolean> entry : needAudioMap.entrySet()) {
            if (entry.getKey() != null) {
                playerItemMap.put(entry.getKey(), newPlayerItem(entry.getKey(), Boolean.TRUE.equals(entry.getValue())));
            }
        }
    }

    /** Whether each window wants its sound, to be saved. */
    public HashMap<Integer, Boolean> convertNeedAudioMap() {
        HashMap<Integer, Boolean> needAudioMap = new HashMap<>();
        for (Map.Entry<Integer, PlayerItem> entry : playerItemMap.entrySet()) {
            needAudioMap.put(entry.getKey(), entry.getValue().isNeedAudio());
        }
        return needAudioMap;
    }

    private PlayerItem newPlayerItem(int position, boolean needAudio) {
        return new PlayerItem(getQvPlayerChannelName(position), getDevice(position), qvPcMap.get(position), needAudio);
    }

    public SparseIntArray getSmartList() {
        return smartList;
    }

    public SparseIntArray getSmartLightAbility() {
        return smartLightAbility;
    }

    public SparseIntArray getReconnectList() {
        return reconnectList;
    }

    public boolean isNeedCheckSmartLight() {
        return needCheckSmartLight;
    }

    public void setNeedCheckSmartLight(boolean needCheckSmartLight) {
        this.needCheckSmartLight = needCheckSmartLight;
    }

    /** The record type the window's device records with, or -1 when it does not record. */
    public int getChannelRecordType(int position) {
        return channelRecordType.get(position, -1);
    }

    public void setChannelRecordType(int position, int recordType) {
        channelRecordType.put(position, recordType);
    }

    public void removeChannelRecordType(int position) {
        channelRecordType.delete(position);
    }

    public void clearChannelRecordType() {
        channelRecordType.clear();
    }

    public void swapChannelRecordType(int first, int second) {
        int firstType = getChannelRecordType(first);
        setChannelRecordType(first, getChannelRecordType(second));
        setChannelRecordType(second, firstType);
    }

    public Map<String, Boolean> getPlayBackModeMap() {
        return playBackModeMap;
    }

    public Map<String, Map<String, com.haibin.calendarview.Calendar>> getPlayerCoreAllTimeCalendarMap() {
        return playerCoreAllTimeCalendarMap;
    }

    public Map<String, com.haibin.calendarview.Calendar> getThreeSchemeCalendarMap() {
        return threeSchemeCalendarMap;
    }

    public SparseBooleanArray getIsSearchingArray() {
        return isSearchingArray;
    }

    public SparseBooleanArray getSearchResultFlagArray() {
        return searchResultFlagArray;
    }

    public SparseArray<Video> getVideoArray() {
        return videoArray;
    }

    /** The window's recordings; a window never searched gets an empty one of its search parameters (not kept). */
    public Video getVideo(int position) {
        Video video = videoArray.get(position);
        return video != null ? video : new Video(getSearchParam(position));
    }

    /** Forgets what the last recording search of the window found, before a new search. */
    public void resetParam(int position) {
        videoArray.remove(position);
        searchResultFlagArray.delete(position);
        isSearchingArray.delete(position);
        reconnectList.delete(position);
    }

    public SparseArray<SearchParam> getSearchParamList() {
        return searchParamList;
    }

    /** The window's search parameters; a window without any gets (and keeps) the default ones. */
    public SearchParam getSearchParam(int position) {
        SearchParam searchParam = searchParamList.get(position);
        if (searchParam == null) {
            searchParam = SearchParam.getDefaultInstance();
            searchParamList.put(position, searchParam);
        }
        return searchParam;
    }

    public void setSearchParam(int position, SearchParam searchParam) {
        searchParamList.put(position, searchParam);
    }

    public SparseArray<SpeedCtrl> getSpeedCtrlArray() {
        return speedCtrlArray;
    }

    /** The window's playback speed; normal forward when none was set. */
    public SpeedCtrl getSpeedCtrl(int position) {
        SpeedCtrl speedCtrl = speedCtrlArray.get(position);
        return speedCtrl != null ? speedCtrl : SpeedCtrl.DEFAULT_VALUE;
    }

    public void putSpeedCtrl(int position, SpeedCtrl speedCtrl) {
        speedCtrlArray.put(position, speedCtrl);
    }

    public void removeSpeedCtrl(int position) {
        speedCtrlArray.remove(position);
    }

    /** Whether the window plays forward at normal speed (only then can it be recorded). */
    public boolean isNormalPlayback(int position) {
        return getSpeedCtrl(position).isNormalForward();
    }

    public DeviceAbility getDevAbility(int position) {
        return devAbilityArray.get(position);
    }

    public void putDevAbility(int position, DeviceAbility ability) {
        devAbilityArray.put(position, ability);
    }

    public void removeDevAbility(int position) {
        devAbilityArray.remove(position);
    }
}
