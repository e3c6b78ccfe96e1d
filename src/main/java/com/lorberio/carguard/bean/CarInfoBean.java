/*
 * Holds one car's record as plain fields: its id, name, description, the car's own phone number,
 * up to three owner numbers, password, time zone, warm-up time and confirmation flag, all strings
 * except the integer id. Every accessor first writes an entry line through Util.Log and swallows
 * an IOException from it, so a logging failure never blocks a get or set. Only the second and
 * third owner numbers are normalized, on read, from blank or null to an empty string.
 */
package com.lorberio.carguard.bean;

import com.selvinor.tool.log.LogFile;
import com.lorberio.carguard.tools.StringUtils;
import com.lorberio.carguard.tools.Util;

import java.io.IOException;

/**
 * 小车信息对应的Bean
 */
public class CarInfoBean
{
    // 车信息主键
    private int carInfoId;

    // 车名
    private String carName;

    // 车描述
    private String carDesc;

    // 车载电话
    private String carMobile;

    // 车主号码1
    private String mobile1;

    // 车主号码2
    private String mobile2;

    // 车主号码3
    private String mobile3;

    // 小车密码
    private String password;

    // 时区
    private String timeZone;
    
    // 热车时间
    private String warmUpTime;
    
    // 车辆确认
    private String confirm;
    

    /**
     * The constructor differs from the accessors only in reporting a failed log write through
     * LogFile.e with the exception message instead of dropping it.
     */
    public CarInfoBean()
    {
        try
        {
		    Util.Log("CarInfoBean::CarInfoBean Enter");
		} catch (IOException e)
		{
		    LogFile.e("CarInfoBean Exception", e.getMessage());
		}
    }

    /**
     * The log call runs before the field is read, so each read of a field costs one log write.
     */
    public int getCarInfoId()
    {
        try
        {
		    Util.Log("CarInfoBean::getCarInfoId Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        return carInfoId;
    }

    public void setCarInfoId(int carInfoId)
    {
        try
        {
		    Util.Log("CarInfoBean::setCarInfoId Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        // Stored as given, with no check on range or uniqueness.
        this.carInfoId = carInfoId;
    }

    public String getCarName()
    {
        try
        {
		    Util.Log("CarInfoBean::getCarName Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        return carName;
    }

    public void setCarName(String carName)
    {
        try
        {
		    Util.Log("CarInfoBean::setCarName Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.carName = carName;
    }

    public String getCarDesc()
    {
        try
        {
		    Util.Log("CarInfoBean::getCarDesc Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        return carDesc;
    }

    public void setCarDesc(String carDesc)
    {
        try
        {
		    Util.Log("CarInfoBean::setCarDesc Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.carDesc = carDesc;
    }

    public String getMobile1()
    {
        try
        {
		    Util.Log("CarInfoBean::getMobile1 Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        // Unlike mobile2 and mobile3, mobile1 is returned as stored, so a caller may still receive
        // null here.
        return mobile1;
    }

    public void setMobile1(String mobile1)
    {
        try
        {
		    Util.Log("CarInfoBean::setMobile1 Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.mobile1 = mobile1;
    }

    public String getMobile2()
    {
        try
        {
		    Util.Log("CarInfoBean::getMobile2 Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        // When StringUtils.isBlankorNull accepts the value, the field itself is overwritten with
        // an empty string, so this getter changes state: a null set earlier reads back as "" now
        // and on every later call.
        if (StringUtils.isBlankorNull(mobile2)){
        	mobile2="";
        }	
        return mobile2;
    }

    public void setMobile2(String mobile2)
    {
        try
        {
		    Util.Log("CarInfoBean::setMobile2 Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        // Null or blank is kept as given here; the conversion to an empty string happens only when
        // getMobile2 is called.
        this.mobile2 = mobile2;
    }

    public String getMobile3()
    {
        try
        {
		    Util.Log("CarInfoBean::getMobile3 Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        // Same read-time normalization as getMobile2: blank or null becomes a stored empty string.
        if (StringUtils.isBlankorNull(mobile3)){
        	mobile3="";
        }	
        return mobile3;
    }

    public void setMobile3(String mobile3)
    {
        try
        {
		    Util.Log("CarInfoBean::setMobile3 Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        
        this.mobile3 = mobile3;
    }

    public String getCarMobile()
    {
        try
        {
		    Util.Log("CarInfoBean::getCarMobile Enter");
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
		    Util.Log("CarInfoBean::setCarMobile Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.carMobile = carMobile;
    }

    public String getPassword()
    {
        try
        {
		    Util.Log("CarInfoBean::getPassword Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        return password;
    }

    public void setPassword(String password)
    {
        try
        {
		    Util.Log("CarInfoBean::setPassword Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        // The value is kept exactly as passed in; nothing in this class transforms or checks it.
        this.password = password;
    }

    public String getWarmUpTime()
    {
        try
        {
		    Util.Log("CarInfoBean::getWarmUpTime Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        return warmUpTime;
    }
    
    public String getConfirm()
    {
        try
        {
		    Util.Log("CarInfoBean::getConfirm Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        return confirm;
    }

    public void setWarmUpTime(String warmUpTime)
    {
        try
        {
		    Util.Log("CarInfoBean::setWarmUpTime Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.warmUpTime = warmUpTime;
    }
    
    public void setConfirm(String confirm)
    {
        try
        {
		    Util.Log("CarInfoBean::setConfirm Enter");
		} catch (IOException e)
		{
		    // 写入日志文件失败，忽略异常。
		}
        this.confirm = confirm;
    }
    
	public String getTimeZone() {
		try {
			Util.Log("CarInfoBean::getTimeZone Enter");
		} catch (IOException e) {
			// 写入日志文件失败，忽略异常。
		}
		// Returned as the raw string that was set; this class does no time zone parsing or
		// validation.
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		try {
			Util.Log("CarInfoBean::setTimeZone Enter");
		} catch (IOException e) {
			// 写入日志文件失败，忽略异常。
		}
		this.timeZone = timeZone;
	}

}
