/*
 * Signs text with an RSA private key, using SHA1withRSA over its UTF-8 bytes, and returns the
 * signature through Base64Codec.encode.
 */
package com.rentario.client.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	/**
	 * 私钥签名
	 * 
	 * @param content
	 *            待签名字符串
	 * @return base64后的签名数据
	 */
	public static String sign(String content, String privateKey) {
        String signed=null;
 
        try {  
            // The key string must decode through Base64Codec to PKCS#8 bytes. Any failure in
            // decoding or signing is printed, and sign returns null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                            Base64Codec.decode(privateKey));  
            KeyFactory keyf = KeyFactory.getInstance("RSA");  
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);  
 
            Signature signature = Signature.getInstance("SHA1WithRSA");  
 
            signature.initSign(priKey);  
            signature.update( content.getBytes("UTF-8") );  
 
            byte[] signatureBytes = signature.sign();  
 
            signed =Base64Codec.encode(signatureBytes);  
        } catch (Exception e) {  
            e.printStackTrace();
        }
 
        return signed;
	}
}
