/*
 * Converts between the entity's ConnectedDeviceListData and a JSON string using fastjson. The DAO
 * calls it only for non-null values, both when writing and when reading.
 */
package com.garnoren.sellevio.DataBase;

import com.alibaba.fastjson.JSON;
import com.garnoren.sellevio.Model.ConnectedDeviceListData;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores ConnectedDeviceListData in the DATAS text column as JSON.
 */
public class ConnectedDeviceListDataConverter implements PropertyConverter<ConnectedDeviceListData, String> {
    @Override
    public ConnectedDeviceListData convertToEntityProperty(String databaseValue) {
        return JSON.parseObject(databaseValue, ConnectedDeviceListData.class);
    }

    @Override
    public String convertToDatabaseValue(ConnectedDeviceListData entityProperty) {
        return JSON.toJSONString(entityProperty);
    }
}
