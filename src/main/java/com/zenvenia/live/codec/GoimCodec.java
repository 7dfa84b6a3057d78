package com.zenvenia.live.codec;

import app.log.Logger;
import okio.ByteString;

import java.io.UnsupportedEncodingException;

public class GoimCodec {

	private static String decodeBatch(byte[] data) throws UnsupportedEncodingException {
		//operation
		int operation = ByteArrayUtils.readUnsigned(data, 8, 4);
		//pack
		int packageLength = ByteArrayUtils.readUnsigned(data, 0, 4);
		//header
		int headLen = ByteArrayUtils.readUnsigned(data, 4, 2);
		int version = ByteArrayUtils.readUnsigned(data, 6, 2);
		int seq = ByteArrayUtils.readUnsigned(data, 12, 4);
		StringBuffer messages = new StringBuffer();
		int end = Math.min(packageLength, data.length);
		// Each sub-packet header: length (4), header length (2), version (2), operation (4), seq
		// (4). The loop runs only while a full 16-byte header fits before end.
		for (int offset = headLen; offset <= end - 16; ) {

			int operation2 = ByteArrayUtils.readUnsigned(data, offset + 8, 4);
			int packageLength2 = ByteArrayUtils.readUnsigned(data, offset, 4);
			int headLen2 = ByteArrayUtils.readUnsigned(data, offset + 4, 2);
			int version2 = ByteArrayUtils.readUnsigned(data, offset + 6, 2);
			int seq2 = ByteArrayUtils.readUnsigned(data, offset + 12, 4);

			//长度超出数据范围时停止
			if (packageLength2 < headLen2 || packageLength2 > data.length - offset) {
				break;
			}

			//body
			byte[] body = ByteArrayUtils.copyRange(data, offset + headLen2, packageLength2 - headLen2);
			String responBody = new String(body, "utf-8");
			messages.append(responBody.trim());
			StringBuffer buffer = new StringBuffer("goim-operation:");
			buffer.append(operation2);
			buffer.append(";packageLength:");
			buffer.append(packageLength2);
			buffer.append(";headLength:");
			buffer.append(headLen2);
			buffer.append(" ;version:");
			buffer.append(version2);
			buffer.append(";seq:");
			buffer.append(seq2);
			Logger.error(buffer.toString());

			//长度无效时停止，避免死循环
			if (packageLength2 <= 0) {
				break;
			}
			offset = offset + packageLength2;
		}

		return messages.toString();
	}

	//解码
	public static String decodeMessage(ByteString frame) throws UnsupportedEncodingException {

		byte[] data = frame.toByteArray();
		// Anything shorter than one 16-byte header yields an empty string.
		if (data == null || data.length < 16) {
			return "";
		}

		//operation
		int operation = ByteArrayUtils.readUnsigned(data, 8, 4);
		//pack
		int packageLength = ByteArrayUtils.readUnsigned(data, 0, 4);
		//header
		int headLen = ByteArrayUtils.readUnsigned(data, 4, 2);
		int version = ByteArrayUtils.readUnsigned(data, 6, 2);
		int seq = ByteArrayUtils.readUnsigned(data, 12, 4);
		Logger.error("接收operation："+operation);
		String messages;
		if(operation == 9 ){//批量消息
			messages = decodeBatch(data);
		}else{
			//body
			byte[] body = ByteArrayUtils.tail(data, data.length -16);
			String responBody = new String(body,"utf-8");
			messages = responBody.trim();
		}

		return messages;
	}

	//编码
	public static byte[] encodePacket(String message,int op) {
		final byte[] body = message.getBytes();
		// The header is always 16 bytes. Example: a 10-byte body gives packet length 26.
		final int packet_len = 16 + body.length;

		byte[] bytes = new byte[16];
		// retracode is the next write offset: 4, 6, 8, 12, then 16 once the header is full.
		int retracode = ByteArrayUtils.writeUnsigned(bytes, packet_len, 0, 4);

		Logger.error("goim-package:"+retracode);

		//header
		retracode = ByteArrayUtils.writeUnsigned(bytes, 16, retracode, 2);
		Logger.error("goim-header:"+retracode);

		//version
		retracode = ByteArrayUtils.writeUnsigned(bytes, 1, retracode, 2);
		Logger.error("goim-version:"+retracode);

		//operation
		retracode = ByteArrayUtils.writeUnsigned(bytes, op, retracode, 4);
		Logger.error("goim-operation:"+retracode);

		//seq
		retracode = ByteArrayUtils.writeUnsigned(bytes, 1L, retracode, 4);
		Logger.error("goim-发送:"+message+";seq:"+retracode);


		return ByteArrayUtils.concat(bytes, body);
	}
}
