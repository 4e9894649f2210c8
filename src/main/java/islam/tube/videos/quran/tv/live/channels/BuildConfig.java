package islam.tube.videos.quran.tv.live.channels;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
