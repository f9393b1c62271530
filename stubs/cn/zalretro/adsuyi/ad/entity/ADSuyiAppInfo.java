// Stand-in for the ADSuyi ad SDK core's ADSuyiAppInfo: the compliance details of an app ad.
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiAppInfo {
    private String name;
    private String developer;
    private String version;
    private String permissionsUrl;
    private String privacyUrl;
    private String descriptionUrl;
    private String icp;
    private long size;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDeveloper() { return developer; }
    public void setDeveloper(String developer) { this.developer = developer; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getPermissionsUrl() { return permissionsUrl; }
    public void setPermissionsUrl(String permissionsUrl) { this.permissionsUrl = permissionsUrl; }
    public String getPrivacyUrl() { return privacyUrl; }
    public void setPrivacyUrl(String privacyUrl) { this.privacyUrl = privacyUrl; }
    public String getDescriptionUrl() { return descriptionUrl; }
    public void setDescriptionUrl(String descriptionUrl) { this.descriptionUrl = descriptionUrl; }
    public String getIcp() { return icp; }
    public void setIcp(String icp) { this.icp = icp; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
