/*
 * Plain settings: bucket name, file-name prefixes, endpoint, access key fields, security token and
 * useOSSAsPossible.
 */
package com.dtf.face.config;

public class OSSConfig {
    public String BucketName;
    public String FileNamePrefix;
    public String chameleonFileNamePrefix;
    public String OssEndPoint;
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public boolean useOSSAsPossible;
}
