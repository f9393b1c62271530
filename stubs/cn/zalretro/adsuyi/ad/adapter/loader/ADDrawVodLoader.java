// Stand-in for the ADSuyi ad SDK core's ADDrawVodLoader: the loader of "draw" video ads, which
// reports them through callSuccess(List).
package cn.zalretro.adsuyi.ad.adapter.loader;

public abstract class ADDrawVodLoader extends ADBaseLoader {
}
