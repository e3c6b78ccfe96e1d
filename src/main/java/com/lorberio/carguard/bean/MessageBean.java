/*
 * Carries one message record as plain fields: an integer id, the message text, its type, the car
 * phone number it relates to and its date as a string. Each getter and setter writes an entry line
 * through Util.Log before touching its field and ignores an IOException from that write, so a
 * logging failure never stops the access.
 */
package com.lorberio.carguard.bean;

import com.lorberio.carguard.tools.Util;

import java.io.IOException;

/**
 * 消息对应的bean
 */
public class MessageBean
{
    // 消息主键
    private int messageId;

    // 消息内容简述
    private String message;

    // 消息类型
    private String messageType;

    // 车载电话
    private String carMobile;

    // 日期
    private String date;

    public int getMessageId()
    {
        try
        {
		    Util.Log("MessageBean::getMessageId Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        // The id is 0 until setMessageId is called, since the field is a primitive int.
        return messageId;
    }

    public void setMessageId(int messageId)
    {
        try
        {
		    Util.Log("MessageBean::setMessageId Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.messageId = messageId;
    }

    public String getMessage()
    {
        try
        {
		    Util.Log("MessageBean::getMessage Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        return message;
    }

    public void setMessage(String message)
    {
        try
        {
		    Util.Log("MessageBean::setMessage Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.message = message;
    }

    public String getMessageType()
    {
        try
        {
		    Util.Log("MessageBean::getMessageType Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        return messageType;
    }

    public void setMessageType(String messageType)
    {
        try
        {
		    Util.Log("MessageBean::setMessageType Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        // The type is a free-form string; no set of allowed values is checked here.
        this.messageType = messageType;
    }

    public String getCarMobile()
    {
        try
        {
		    Util.Log("MessageBean::getCarMobile Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        return carMobile;
    }

    public void setCarMobile(String carMobile)
    {
        try
        {
		    Util.Log("MessageBean::setCarMobile Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.carMobile = carMobile;
    }

    public String getDate()
    {
        try
        {
		    Util.Log("MessageBean::getDate Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        // The date is kept as a string exactly as set, with no parsing or format check, and is
        // null until setDate runs.
        return date;
    }

    public void setDate(String date)
    {
        try
        {
		    Util.Log("MessageBean::setDate Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.date = date;
    }

}
