/*
 * Plain mutable holder for the appId, partnerId, version and payServiceHost strings; every field
 * is null until set, and the setters store values without any check.
 */
package cn.midedor.core.entity;

public class PropertiesInfo {

  private String appId;
  private String partnerId;
  private String version;
  private String payServiceHost;

  public String getAppId() {
    return this.appId;
  }

  public String getPartnerId() {
    return this.partnerId;
  }

  public String getPayServiceHost() {
    return this.payServiceHost;
  }

  public String getVersion() {
    return this.version;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setPartnerId(String partnerId) {
    this.partnerId = partnerId;
  }

  public void setPayServiceHost(String payServiceHost) {
    this.payServiceHost = payServiceHost;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
