/*
 * Holds the configuration as a tree of nested mutable sections under one DefaultConfig. Every
 * child section is a final field created together with its owner, so no path from the root is ever
 * null and a parser only has to assign leaf fields. Leaves start at Java defaults: false, 0, null
 * strings, and empty id and profile sets. A reference to any section stays valid across updates
 * because section fields are never reassigned; only leaf values change.
 */
package com.fenronor.jedai.core.config;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's configuration, as ConfigParser reads it from the server's JSON: a tree of sections
 * whose values keep their Java defaults (off, 0, none) until the server sets them.
 */
public class JedAISDKConfig {
    /**
     * Created with the config and never replaced, so callers may keep this reference.
     */
    private final DefaultConfig fenronorDefaultConfig = new DefaultConfig();

    public DefaultConfig getFenronorDefaultConfig() {
        return fenronorDefaultConfig;
    }

    public static class DefaultConfig {
        public final General general = new General();
        private final Operational operational = new Operational();
        public final Processing processing = new Processing();
        public final Crash crash = new Crash();
        public final Service service = new Service();
        public final Settings settings = new Settings();

        public Operational getOperational() {
            return operational;
        }
    }

    public static class General {
        public String text;
        public int number;
        public String extraText;
    }

    /**
     * Holds the data sources and reporting sections. Within this code, userProfile and
     * userSchedule are reached only through their getters.
     */
    public static class Operational {
        public final Toggle base = new Toggle();
        public final Texts texts = new Texts();
        public final Source detailedSource = new Source();
        /**
         * A simple source is only a toggle with a report. It has none of the count, flags or cycle
         * settings of a full Source.
         */
        public final ReportedToggle simpleSource = new ReportedToggle();
        public final Source channelSource = new Source();
        public final Source passiveSource = new Source();
        private final UserProfile userProfile = new UserProfile();
        private final ReportedToggle userSchedule = new ReportedToggle();
        public final Reporting reporting = new Reporting();
        public final Sensing sensing = new Sensing();
        public final Gate gate = new Gate();
        public final Extras extras = new Extras();
        public final StreamReports reports = new StreamReports();

        public UserProfile getUserProfile() {
            return userProfile;
        }

        public ReportedToggle getUserSchedule() {
            return userSchedule;
        }
    }

    /**
     * Toggle and Flag each hold one boolean that is false until set; they differ only in the
     * field's name.
     */
    public static class Toggle {
        public boolean active;
    }

    public static class Flag {
        public boolean enabled;
    }

    public static class Texts {
        public String text;
        public String extraText;
    }

    /**
     * A report: where it goes, its limits, its interval and whether it is sent.
     */
    public static class Report {
        /**
         * An unconfigured report has a null url, limits and interval of 0, and active set to
         * false.
         */
        public String url;
        public int primaryLimit;
        public int secondaryLimit;
        public int interval;
        public boolean active;

        public String getUrl() {
            return url;
        }

        public int getInterval() {
            return interval;
        }

        public boolean isActive() {
            return active;
        }
    }

    public static class ExtraReport {
        public String url;
        public boolean active;
        /**
         * Final and initially empty, so ids are added to this same set rather than a new set being
         * assigned, and duplicate ids collapse into one.
         */
        public final Set<Integer> ids = new HashSet<>();
    }

    public static class SourceReports {
        public final Report main = new Report();
        public final ExtraReport extra = new ExtraReport();
    }

    /**
     * All four values are 0 until the server sets them.
     */
    public static class CycleSettings {
        public int leadTime;
        public int pauseTime;
        public int cycles;
        public int cycleLength;
    }

    /**
     * A data source: whether it is on, its flags, its reports and its cycle settings.
     */
    public static class Source {
        public boolean active;
        public int count;
        public boolean flag;
        public boolean extraFlag;
        public final SourceReports reports = new SourceReports();
        public final CycleSettings settings = new CycleSettings();
    }

    /**
     * The shared shape of simpleSource, userSchedule and UserProfile: an on/off switch plus its
     * own Report instance.
     */
    public static class ReportedToggle {
        public boolean active;
        public final Report report = new Report();

        public Report getReport() {
            return report;
        }
    }

    /**
     * Adds a set of active profile names, which starts empty and is changed in place.
     */
    public static class UserProfile extends ReportedToggle {
        private final Set<String> activeProfiles = new HashSet<>();

        public Set<String> getActiveProfiles() {
            return activeProfiles;
        }
    }

    /**
     * Reporting keeps two separate URL strings, server.endpoint.baseUrl and target.endpoint.url,
     * and both are null until set.
     */
    public static class Reporting {
        public boolean enabled;
        public final Toggle schedule = new Toggle();
        public final Server server = new Server();
        public final Service target = new Service();
        public final Metrics metrics = new Metrics();
    }

    public static class Server {
        public final BaseUrl endpoint = new BaseUrl();
    }

    public static class BaseUrl {
        public String baseUrl;
    }

    /**
     * Used both directly under DefaultConfig and as Reporting.target, with a separate instance in
     * each place.
     */
    public static class Service {
        public final Endpoint endpoint = new Endpoint();
    }

    public static class Endpoint {
        public String url;
    }

    public static class Metrics {
        public final Stream stream = new Stream();
    }

    public static class Stream {
        public String version;
    }

    public static class Sensing {
        public boolean active;
        public final Detail detail = new Detail();
    }

    public static class Detail {
        /**
         * Two independent Flag instances, both off by default.
         */
        public final Flag window = new Flag();
        public final Flag visitUpdates = new Flag();
    }

    public static class Gate {
        public boolean enabled;
        public final Rules rules = new Rules();
    }

    public static class Rules {
        public final Window window = new Window();
    }

    public static class Window {
        public boolean flag;
    }

    public static class Extras {
        public final Sampling sampling = new Sampling();
    }

    public static class Sampling {
        public final Flag window = new Flag();
    }

    public static class StreamReports {
        public final StreamReport streamReport = new StreamReport();
    }

    public static class StreamReport {
        public final Name settings = new Name();
    }

    public static class Name {
        public String name;
    }

    /**
     * cycle reuses Report, so it has a url, two limits, an interval and an active switch, just
     * like a source's main report.
     */
    public static class Processing {
        public final Remote remote = new Remote();
        public final Report cycle = new Report();
        public final Toggle toggle = new Toggle();
    }

    /**
     * Every value stays off, null or 0 until set.
     */
    public static class Remote {
        public boolean active;
        public String url;
        public int limit;
        public int period;
        public boolean extraFlag;
    }

    public static class Crash {
        public final Flag handler = new Flag();
    }

    /**
     * Stays 0 until the server sets it.
     */
    public static class Settings {
        public int value;
    }
}
