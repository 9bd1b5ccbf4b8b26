/*
 * Serializable record of one saved login account, plus static helpers that keep a shared in-memory
 * list in step with the copy stored under "user_list". Each helper first reloads the list from
 * storage when the cached one is null or empty. It then matches entries by username, and after a
 * change it writes the whole list back. Because matching is by name, saveUser keeps at most one
 * entry per username and moves the replaced user to the end of the list.
 */
package com.example.intelligenthome.login;

import com.example.intelligenthome.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class UserInfo
  implements Serializable
{
  /**
   * Shared cache; it becomes null when loadObject returns null, which every helper checks before
   * use.
   */
  public static ArrayList users = new ArrayList();
  public String avatarPath = "";
  public String nickname = "";
  public String password = "";
  public boolean rememberPwd = true;
  public String username = "";

  public static UserInfo findByName(String username)
  {
    if ((users == null) || (users.size() == 0))
      users = (ArrayList)BaseApplication.getInstance().loadObject("user_list");
    if ((users != null) && (users.size() > 0))
    {
      Iterator iterator = users.iterator();
      while (iterator.hasNext())
      {
        UserInfo item = (UserInfo)iterator.next();
        if (item.username.equals(username))
          return item;
      }
    }
    return null;
  }

  public static void removeUser(UserInfo user)
  {
    if ((users == null) || (users.size() == 0))
      users = (ArrayList)BaseApplication.getInstance().loadObject("user_list");
    if ((users != null) && (users.size() > 0))
    {
      Iterator iterator = users.iterator();
      while (iterator.hasNext())
      {
        UserInfo item = (UserInfo)iterator.next();
        if (item.username.equals(user.username))
        {
          users.remove(item);
          break;
        }
      }
    }
    else
    {
      // Nothing stored yet, so start from an empty list; the save below then writes a non-null
      // list.
      users = new ArrayList();
    }
    BaseApplication.getInstance().saveObject("user_list", users);
  }

  public static void saveUser(UserInfo user)
  {
    if ((users == null) || (users.size() == 0))
      users = (ArrayList)BaseApplication.getInstance().loadObject("user_list");
    if ((users != null) && (users.size() > 0))
    {
      // Replace an existing entry with the same user name
      Iterator iterator = users.iterator();
      while (iterator.hasNext())
      {
        UserInfo item = (UserInfo)iterator.next();
        if (item.username.equals(user.username))
        {
          users.remove(item);
          break;
        }
      }
    }
    else
    {
      users = new ArrayList();
    }
    users.add(user);
    BaseApplication.getInstance().saveObject("user_list", users);
  }
}
