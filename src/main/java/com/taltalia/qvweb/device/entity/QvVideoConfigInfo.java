/*
 * Holds the video encoding configuration a device reports, as a tree: a list of channels, each
 * with up to four streams, and each stream with video and audio formats and an H.264+ flag. Most
 * settings pair a current value with a supported list or a range, kept as raw text for callers to
 * parse. Most nested types are filled only by their constructors, while Channel and Stream have
 * setters so a caller can assemble or replace parts. Every level ignores unknown elements, treats
 * every element as optional, and takes element names from field names.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Video encoding settings of a device's channels, one block per stream. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvVideoConfigInfo {
    /**
     * The channel elements sit directly under the root with no wrapper; if none appear, the list
     * stays null rather than empty, so callers must check for null before iterating.
     */
    @ElementList(inline = true, entry = "channel", required = false)
    private List<Channel> channel;

    public List<Channel> getChannel() {
        return channel;
    }

    public void setChannel(List<Channel> channel) {
        this.channel = channel;
    }

    /**
     * Identifies a channel by its numeric id and holds its streams by role; any of the four
     * streams is null when the device omits that element.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
        private Stream mainstream;
        private Stream substream;
        private Stream alarmstream;
        private Stream thirdstream;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Stream getMainstream() {
            return mainstream;
        }

        public void setMainstream(Stream mainstream) {
            this.mainstream = mainstream;
        }

        public Stream getSubstream() {
            return substream;
        }

        public void setSubstream(Stream substream) {
            this.substream = substream;
        }

        public Stream getAlarmstream() {
            return alarmstream;
        }

        public void setAlarmstream(Stream alarmstream) {
            this.alarmstream = alarmstream;
        }

        public Stream getThirdstream() {
            return thirdstream;
        }

        public void setThirdstream(Stream thirdstream) {
            this.thirdstream = thirdstream;
        }
    }

    /**
     * Splits a stream's settings into video, audio and H.264+ parts, each its own element;
     * greyenabled appears here and again inside VideoFormat.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Stream {
        private VideoFormat videoformat;
        private AudioFormat audioformat;
        private H264plus h264plus;
        /**
         * Boxed so an absent element stays null and can be told apart from an explicit false; the
         * getter returns the Boolean as it is, so unboxing a null throws NullPointerException.
         */
        private Boolean greyenabled;

        public VideoFormat getVideoformat() {
            return videoformat;
        }

        public void setVideoformat(VideoFormat videoformat) {
            this.videoformat = videoformat;
        }

        public AudioFormat getAudioformat() {
            return audioformat;
        }

        public void setAudioformat(AudioFormat audioformat) {
            this.audioformat = audioformat;
        }

        public H264plus getH264plus() {
            return h264plus;
        }

        public void setH264plus(H264plus h264plus) {
            this.h264plus = h264plus;
        }

        public Boolean isGreyenabled() {
            return greyenabled;
        }

        public void setGreyenabled(Boolean greyenabled) {
            this.greyenabled = greyenabled;
        }
    }

    /**
     * All settings except supbc and onvifSupport are set once through the constructor; those two
     * have setters so they can be attached after the rest is built.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class VideoFormat {
        /**
         * Null means the device did not report the flag, so callers must handle three states
         * rather than two.
         */
        private Boolean enabled;
        private Compression compression;
        private EncodingComplexity encodingcomplexity;
        private Resolution resolution;
        private Fps fps;
        private BitrateControl bitratecontrol;
        private Quality quality;
        private Bitrate bitrate;
        private SefdefBitrate sefdefbitrate;
        private Gop gop;
        /**
         * This flag is separate from Stream.greyenabled, and nothing keeps the two in step.
         */
        private Boolean greyenabled;
        /**
         * Holds a single value string with no supported list.
         */
        private Supbc supbc;
        private OnvifSupport onvifSupport;

        public VideoFormat(Boolean enabled, Compression compression, EncodingComplexity encodingcomplexity, Resolution resolution, Fps fps, BitrateControl bitratecontrol, Quality quality, Bitrate bitrate, SefdefBitrate sefdefbitrate, Gop gop, Boolean greyenabled) {
            this.enabled = enabled;
            this.compression = compression;
            this.encodingcomplexity = encodingcomplexity;
            this.resolution = resolution;
            this.fps = fps;
            this.bitratecontrol = bitratecontrol;
            this.quality = quality;
            this.bitrate = bitrate;
            this.sefdefbitrate = sefdefbitrate;
            this.gop = gop;
            this.greyenabled = greyenabled;
        }

        public Boolean isEnabled() {
            return enabled;
        }

        public Compression getCompression() {
            return compression;
        }

        public EncodingComplexity getEncodingcomplexity() {
            return encodingcomplexity;
        }

        public Resolution getResolution() {
            return resolution;
        }

        public Fps getFps() {
            return fps;
        }

        public BitrateControl getBitratecontrol() {
            return bitratecontrol;
        }

        public Quality getQuality() {
            return quality;
        }

        public Bitrate getBitrate() {
            return bitrate;
        }

        public SefdefBitrate getSefdefbitrate() {
            return sefdefbitrate;
        }

        public Gop getGop() {
            return gop;
        }

        public Boolean isGreyenabled() {
            return greyenabled;
        }

        public Supbc getSupbc() {
            return supbc;
        }

        public void setSupbc(Supbc supbc) {
            this.supbc = supbc;
        }

        public OnvifSupport getOnvifSupport() {
            return onvifSupport;
        }

        public void setOnvifSupport(OnvifSupport onvifSupport) {
            this.onvifSupport = onvifSupport;
        }
    }

    /**
     * Holds the chosen codec and the offered ones as two plain strings; nothing checks that value
     * appears in supported.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Compression {
        private String value;
        private String supported;

        public Compression(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    /**
     * Has the same value-and-supported shape as Compression, and the text is kept as the device
     * sent it.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class EncodingComplexity {
        private String value;
        private String supported;

        public EncodingComplexity(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    /**
     * The current resolution and the allowed ones are text; the id used in Data and Reso entries
     * is also a string, so matching them is left to callers.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Resolution {
        private String value;
        private String supported;

        public Resolution(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    /**
     * Holds the current rate with a range and a separate max, all as text; nothing here parses
     * them or checks value against max.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Fps {
        private String value;
        private String range;
        private String max;

        public Fps(String value, String range, String max) {
            this.value = value;
            this.range = range;
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }

        public String getMax() {
            return max;
        }
    }

    /**
     * The current control mode and the offered modes are kept as text, with no check that the mode
     * is one of those offered.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class BitrateControl {
        private String value;
        private String supported;

        public BitrateControl(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    /**
     * Holds a single bitrate value with its supported text; the per-resolution limits live in
     * SefdefBitrate and OnvifSupport.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Bitrate {
        private String value;
        private String supported;

        public Bitrate(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    /**
     * The quality value and its supported text are kept as strings and never compared here.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Quality {
        private String value;
        private String supported;

        public Quality(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    /**
     * Wraps one text value with no supported list, unlike most of the settings here.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Supbc {
        private String value;

        public Supbc(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Adds one more level, a bitrate mode, which holds the per-resolution bounds.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class SefdefBitrate {
        private BitrateMode bitratemode;

        public SefdefBitrate(BitrateMode bitratemode) {
            this.bitratemode = bitratemode;
        }

        public BitrateMode getBitratemode() {
            return bitratemode;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class BitrateMode {
        /**
         * The data entries sit directly under the bitrate mode, one per resolution id; if none
         * appear, the list stays null.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data;

        public BitrateMode(List<Data> data) {
            this.data = data;
        }

        public List<Data> getData() {
            return data;
        }
    }

    /**
     * Ties one resolution id to a min and a max bound, all as strings; nothing checks that min
     * does not exceed max.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Data {
        private String resolutionid;
        private String min;
        private String max;

        public Data(String resolutionid, String min, String max) {
            this.resolutionid = resolutionid;
            this.min = min;
            this.max = max;
        }

        public String getResolutionid() {
            return resolutionid;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }

    /**
     * Holds a bitrate range as text plus per-resolution limits nested one level down in
     * ResoSupport.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class OnvifSupport {
        private String bitrateRange;
        private ResoSupport resoSupport;

        public OnvifSupport(String bitrateRange, ResoSupport resoSupport) {
            this.bitrateRange = bitrateRange;
            this.resoSupport = resoSupport;
        }

        public String getBitrateRange() {
            return bitrateRange;
        }

        public ResoSupport getResoSupport() {
            return resoSupport;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class ResoSupport {
        /**
         * The reso entries sit directly under resoSupport with no wrapper; if none appear, the
         * list stays null.
         */
        @ElementList(inline = true, entry = "reso", required = false)
        private List<Reso> reso;

        public ResoSupport(List<Reso> reso) {
            this.reso = reso;
        }

        public List<Reso> getReso() {
            return reso;
        }
    }

    /**
     * Has the same shape as Data, but its key field is named id, which becomes the element name,
     * so the two types cannot share a class.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Reso {
        private String id;
        private String min;
        private String max;

        public Reso(String id, String min, String max) {
            this.id = id;
            this.min = min;
            this.max = max;
        }

        public String getId() {
            return id;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }

    /**
     * Holds the current GOP value and its allowed range, both as unparsed text.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Gop {
        private String value;
        private String range;

        public Gop(String value, String range) {
            this.value = value;
            this.range = range;
        }

        public String getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }
    }

    /**
     * A primitive boolean, so an absent element reads false, unlike H264plus, whose Boolean stays
     * null.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class AudioFormat {
        private boolean enabled;

        public AudioFormat(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Boxed: enabled is null when the element is absent, so callers can tell a missing setting
     * from an explicit false.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class H264plus {
        private Boolean enabled;

        public H264plus(Boolean enabled) {
            this.enabled = enabled;
        }

        public Boolean isEnabled() {
            return enabled;
        }
    }
}
