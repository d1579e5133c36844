/*
 * Uses the data layer as the game server would: the framework's part (creating the @Model DAOs)
 * and a handler's part (the calls). Needs db.sh to have run. Arguments: NAME NICKNAME TOKEN GOLD.
 */
import com.db.dao.GroundDao;
import com.db.dao.UserDao;
import com.db.dao.bean.GroundInfo;
import com.db.dao.bean.UserInfo;
import com.sellebex.ErrCode;

import java.lang.reflect.Constructor;

public class Example {

    public static void main(String[] args) throws Exception {
        // The framework creates each model, GroundDao through its private constructor.
        UserDao userDao = new UserDao();
        Constructor<GroundDao> constructor = GroundDao.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        GroundDao groundDao = constructor.newInstance();

        UserInfo info = new UserInfo();
        info.setName(args[0]);
        info.setNickname(args[1]);
        info.setToken(args[2]);
        info.setGold(Long.parseLong(args[3]));
        System.out.println("registered uid " + userDao.insertUserInfo(info));

        UserInfo found = userDao.getUserInfoByToken(args[2]);
        if (found == null) {
            notFound();
        } else {
            System.out.println("found by token: uid " + found.getUid() + ", " + found.getNickname());
            found.setGold(found.getGold() + 500);
            userDao.updateUserGold(found);
            UserInfo read = userDao.getUserInfo(found.getUid());
            if (read == null) {
                notFound();
            } else {
                System.out.println("read by uid: " + read.getName() + ", gold " + read.getGold());
            }
        }

        for (GroundInfo ground : groundDao.getGroundInfoList()) {
            System.out.println("ground " + ground.getId());
        }
    }

    /**
     * Prints what the server answers when a player's data is missing.
     */
    private static void notFound() {
        ErrCode err = ErrCode.player_data_not_exist;
        System.out.println("error " + err.getCode() + ": " + err.getInfo());
    }
}
