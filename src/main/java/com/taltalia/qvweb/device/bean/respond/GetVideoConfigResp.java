/*
 * Maps the device's video configuration reply, read by Simple XML, from body and content down to a
 * list of channels, each with up to four streams. A stream bundles video format, audio format,
 * h264plus and a grey flag. The video format holds most settings as Option value and supported
 * strings, plus nested ranges for frame rate, bitrate and GOP. Every mapped class reads fields
 * from child elements of the same name, ignores unknown elements and leaves missing ones null, or
 * 0 for primitive ints. BaseConfigRespStream has no Simple XML annotation and no mapped field
 * refers to it; it wraps one stream set through setStream.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Video encoding settings of the device's channels, one block per stream. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetVideoConfigResp {
    private Body body;
     /** The main stream of a channel. */
     @Default(value = DefaultType.FIELD, required = false)
     public static class MainStream extends Stream {
     }
    
     /** The sub stream of a channel. */
     @Default(value = DefaultType.FIELD, required = false)
     public static class SubStream extends Stream {
     }
    
     /** The stream recorded on alarm. */
     @Default(value = DefaultType.FIELD, required = false)
     public static class AlarmStream extends Stream {
     }
    
     /** Holds one stream of a channel while it is converted. */
     public static class BaseConfigRespStream<T extends Stream> {
         /**
          * The type parameter T lets a holder keep a MainStream, SubStream, AlarmStream or plain
          * Stream, with that type preserved for the getter.
          */
         private T stream;
    
         public T getStream() {
             return stream;
         }
    
         /**
          * Stores the reference as given; null is accepted and then returned by getStream.
          */
         public void setStream(T stream) {
             this.stream = stream;
         }
     }

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * Integer, so an error element that is absent reads as null rather than 0; unboxing it
         * without a check throws NullPointerException.
         */
        private Integer error;
        private Content content;

        public Integer getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Content {
        /**
         * Inline list: each channel element appears directly under content with no wrapper. With
         * no channel elements, the field stays null.
         */
        @ElementList(inline = true, entry = "channel", required = false)
        private List<Channel> channel;

        public List<Channel> getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
        /**
         * The three named stream subclasses add no fields, so each of these elements is read
         * exactly like a plain Stream; the declared type only tells callers which stream they
         * hold.
         */
        private MainStream mainstream;
        private SubStream substream;
        private AlarmStream alarmstream;
        /**
         * Typed as the base Stream, with the same element mapping as the other three streams.
         */
        private Stream thirdstream;

        public int getId() {
            return id;
        }

        public MainStream getMainstream() {
            return mainstream;
        }

        public SubStream getSubstream() {
            return substream;
        }

        public AlarmStream getAlarmstream() {
            return alarmstream;
        }

        public Stream getThirdstream() {
            return thirdstream;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Stream {
        private VideoFormat videoformat;
        private AudioFormat audioformat;
        private H264plus h264plus;
        /**
         * This grey flag sits directly under the stream element. VideoFormat has its own
         * greyenabled, read from inside videoformat, and the two are independent.
         */
        private Boolean greyenabled;

        public VideoFormat getVideoformat() {
            return videoformat;
        }

        public AudioFormat getAudioformat() {
            return audioformat;
        }

        public H264plus getH264plus() {
            return h264plus;
        }

        public Boolean getGreyenabled() {
            return greyenabled;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class VideoFormat {
        /**
         * Boxed Boolean: an absent enabled element yields null, so code that uses isEnabled in a
         * condition must null-check first, or the unboxing throws.
         */
        private Boolean enabled;
        /**
         * Option pairs a current value with a supported string. Both stay text as the device sent
         * them, and parsing either is left to the caller.
         */
        private Option compression;
        private Option encodingcomplexity;
        private Option resolution;
        private Fps fps;
        private Option bitratecontrol;
        private Option bitrate;
        private Supbc supbc;
        /**
         * Per-resolution bitrate bounds, reached through bitratemode and its data list.
         */
        private Sefdefbitrate sefdefbitrate;
        /**
         * A second source of bitrate limits: an overall bitrateRange string, plus per-resolution
         * min and max under resoSupport.
         */
        private OnvifSupport onvifSupport;
        private Gop gop;
        private Option quality;
        private Boolean greyenabled;

        public Boolean isEnabled() {
            return enabled;
        }

        public Option getCompression() {
            return compression;
        }

        public Option getEncodingcomplexity() {
            return encodingcomplexity;
        }

        public Option getResolution() {
            return resolution;
        }

        public Fps getFps() {
            return fps;
        }

        public Option getBitratecontrol() {
            return bitratecontrol;
        }

        public Option getBitrate() {
            return bitrate;
        }

        public Supbc getSupbc() {
            return supbc;
        }

        public Sefdefbitrate getSefdefbitrate() {
            return sefdefbitrate;
        }

        public OnvifSupport getOnvifSupport() {
            return onvifSupport;
        }

        public Gop getGop() {
            return gop;
        }

        public Option getQuality() {
            return quality;
        }

        public Boolean isGreyenabled() {
            return greyenabled;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Option {
        /**
         * Both fields are strings; the format of supported is not interpreted here.
         */
        private String value;
        private String supported;

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Fps {
        private String value;
        private String range;
        private String max;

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

    @Default(value = DefaultType.FIELD, required = false)
    public static class Supbc {
        private String value;

        public String getValue() {
            return value;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Sefdefbitrate {
        private BitrateMode bitratemode;

        public BitrateMode getBitratemode() {
            return bitratemode;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class BitrateMode {
        /**
         * Inline list of data entries under bitratemode; it stays null when none are sent.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Data {
        /**
         * Lower-case resolutionid here, unlike resolutionId in the frame-rate range reply, because
         * element names come from field names.
         */
        private String resolutionid;
        private String min;
        private String max;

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

    @Default(value = DefaultType.FIELD, required = false)
    public static class OnvifSupport {
        private String bitrateRange;
        private ResoSupport resoSupport;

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
         * Inline list of reso entries under resoSupport; it stays null when none are sent.
         */
        @ElementList(inline = true, entry = "reso", required = false)
        private List<Reso> reso;

        public List<Reso> getReso() {
            return reso;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Reso {
        /**
         * Reso and Data both key their bounds by a resolution id held as text, and matching one to
         * the other is left to callers.
         */
        private String id;
        private String min;
        private String max;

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

    @Default(value = DefaultType.FIELD, required = false)
    public static class Gop {
        private String value;
        private String range;

        public String getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class AudioFormat {
        /**
         * AudioFormat and H264plus each map only an enabled flag; as a Boolean, it is null when
         * the element is absent.
         */
        private Boolean enabled;

        public Boolean isEnabled() {
            return enabled;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class H264plus {
        private Boolean enabled;

        public Boolean isEnabled() {
            return enabled;
        }
    }
}
