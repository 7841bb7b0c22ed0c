/*
 * Holds one upload for ConnectionUtil: formName becomes the part's name, fileName its filename and
 * contentType its Content-Type header, and data is written unchanged.
 */
package com.lansalor.tools;

/**
 * 上传的文件
 */
public class FormFile {

	private String fileName;
	private byte[] data;
	private String formName;
	private String contentType;

	public FormFile(String fileName, byte[] data, String formName, String contentType) {
		this.fileName = fileName;
		this.data = data;
		this.formName = formName;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getData() {
		return data;
	}

	public String getFormName() {
		return formName;
	}

	public String getContentType() {
		return contentType;
	}
}
