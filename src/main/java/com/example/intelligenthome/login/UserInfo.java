package com.example.intelligenthome.login;

import com.example.intelligenthome.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class UserInfo
  implements Serializable
{
  public static ArrayList users = new ArrayList();
  public String avatarPath = "";
  public String nickname = "";
  public String password = "";
  public boolean rememberPwd = true;
  public String username = "";

  public static UserInfo findByName(String paramString)
  {
    if ((users == null) || (users.size() == 0))
      users = (ArrayList)BaseApplication.getInstance().loadObject("user_list");
    if ((users != null) && (users.size() > 0))
    {
      Iterator localIterator = users.iterator();
      while (localIterator.hasNext())
      {
        UserInfo localUserInfo = (UserInfo)localIterator.next();
        if (localUserInfo.username.equals(paramString))
          return localUserInfo;
      }
    }
    return null;
  }

  public static void removeUser(UserInfo paramUserInfo)
  {
    if ((users == null) || (users.size() == 0))
      users = (ArrayList)BaseApplication.getInstance().loadObject("user_list");
    if ((users != null) && (users.size() > 0))
    {
      Iterator localIterator = users.iterator();
      while (localIterator.hasNext())
      {
        UserInfo localUserInfo = (UserInfo)localIterator.next();
        if (localUserInfo.username.equals(paramUserInfo.username))
        {
          users.remove(localUserInfo);
          break;
        }
      }
    }
    else
    {
      users = new ArrayList();
    }
    BaseApplication.getInstance().saveObject("user_list", users);
  }

  public static void saveUser(UserInfo paramUserInfo)
  {
    if ((users == null) || (users.size() == 0))
      users = (ArrayList)BaseApplication.getInstance().loadObject("user_list");
    if ((users != null) && (users.size() > 0))
    {
      // Replace an existing entry with the same user name
      Iterator localIterator = users.iterator();
      while (localIterator.hasNext())
      {
        UserInfo localUserInfo = (UserInfo)localIterator.next();
        if (localUserInfo.username.equals(paramUserInfo.username))
        {
          users.remove(localUserInfo);
          break;
        }
      }
    }
    else
    {
      users = new ArrayList();
    }
    users.add(paramUserInfo);
    BaseApplication.getInstance().saveObject("user_list", users);
  }
}
