/*
 * Decodes and encodes frames that start with a 16-byte header: 4-byte packet length, 2-byte header
 * length, 2-byte version, 4-byte operation and 4-byte sequence, followed by a UTF-8 body.
 * decodeMessage reads the header; for operation 9 it hands the frame to decodeBatch, which walks
 * the nested sub-packets, each with its own header, and joins their bodies. encodePacket writes
 * the same header layout with header length 16, version 1 and sequence 1.
 */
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
		// Bounds the walk by both the declared length and the bytes actually received, and the
		// loop needs a full 16-byte sub-header left before reading one.
		int end = Math.min(packageLength, data.length);
		for (int offset = headLen; offset <= end - 16; ) {

			int subOperation = ByteArrayUtils.readUnsigned(data, offset + 8, 4);
			int subPackageLength = ByteArrayUtils.readUnsigned(data, offset, 4);
			int subHeadLen = ByteArrayUtils.readUnsigned(data, offset + 4, 2);
			int subVersion = ByteArrayUtils.readUnsigned(data, offset + 6, 2);
			int subSeq = ByteArrayUtils.readUnsigned(data, offset + 12, 4);

			//长度超出数据范围时停止
			if (subPackageLength < subHeadLen || subPackageLength > data.length - offset) {
				break;
			}

			//body
			byte[] body = ByteArrayUtils.copyRange(data, offset + subHeadLen, subPackageLength - subHeadLen);
			// Bodies are trimmed and appended with no separator, so bodies "a" and "b" give "ab".
			messages.append(new String(body, "utf-8").trim());
			StringBuffer buffer = new StringBuffer("goim-operation:");
			buffer.append(subOperation);
			buffer.append(";packageLength:");
			buffer.append(subPackageLength);
			buffer.append(";headLength:");
			buffer.append(subHeadLen);
			buffer.append(" ;version:");
			buffer.append(subVersion);
			buffer.append(";seq:");
			buffer.append(subSeq);
			Logger.error(buffer.toString());

			//长度无效时停止，避免死循环
			if (subPackageLength <= 0) {
				break;
			}
			// subPackageLength includes the sub-header, so this lands on the next sub-packet's
			// first byte.
			offset = offset + subPackageLength;
		}

		return messages.toString();
	}

	//解码
	public static String decodeMessage(ByteString frame) throws UnsupportedEncodingException {

		byte[] data = frame.toByteArray();
		// Anything shorter than one full header decodes to an empty string.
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
			messages = new String(body,"utf-8").trim();
		}

		return messages;
	}

	//编码
	public static byte[] encodePacket(String message,int op) {
		final byte[] body = message.getBytes();
		// The length field counts header plus body, so a 2-byte body gives 18.
		final int packet_len = 16 + body.length;

		byte[] bytes = new byte[16];
		// The next write offset: 4, 6, 8, 12, then 16 once the header is full.
		int offset = ByteArrayUtils.writeUnsigned(bytes, packet_len, 0, 4);

		Logger.error("goim-package:"+offset);

		//header
		offset = ByteArrayUtils.writeUnsigned(bytes, 16, offset, 2);
		Logger.error("goim-header:"+offset);

		//version
		offset = ByteArrayUtils.writeUnsigned(bytes, 1, offset, 2);
		Logger.error("goim-version:"+offset);

		//operation
		offset = ByteArrayUtils.writeUnsigned(bytes, op, offset, 4);
		Logger.error("goim-operation:"+offset);

		//seq
		offset = ByteArrayUtils.writeUnsigned(bytes, 1L, offset, 4);
		Logger.error("goim-发送:"+message+";seq:"+offset);


		// The 16-byte header goes first, followed by the body.
		return ByteArrayUtils.concat(bytes, body);
	}
}
