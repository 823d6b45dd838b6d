/*
 * Builds parallel lookup tables of floors and their rooms from the FloorDao and RoomDao data, then
 * records a chosen floor and room as positions in BoYunApplication. initArr fills the per-floor
 * name and number arrays and one room array per floor. getFloorByRoom and getInitRoom read those
 * tables, so they depend on initArr having filled them first. Both selectors also point roomNosArr
 * and roomNamesArr at the chosen floor's rooms, so the room getters afterwards return that floor's
 * list.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.os.Handler;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.dao.FloorDao;
import cn.by88990.smarthome.v1.dao.RoomDao;

import java.util.List;

public class SelectRoomAction
{
    private static final String TAG = "SelectRoomAction";
    private Context context;
    private int[] roomNosArr;
    private String[] roomNamesArr;
    private int[] floorNosArr;
    private String[] floorNamesArr;
    /**
     * Indexed by floor position, not floor number: entry i holds the room numbers of
     * floorNosArr[i], or null when that floor has no rooms.
     */
    private int[][] roomNoArrs_arr = null;
    private String[][] roomNamesArr_arr;
    private String destination;
    private Handler mHandler = new Handler();
    private BoYunApplication application;
    private FloorDao floorDao;
    private RoomDao roomDao;
    
    public SelectRoomAction(Context context)
    {
        super();
        this.context = context;
        application = BoYunApplication.getInstance();
        floorDao = new FloorDao(context);
        roomDao = new RoomDao(context);
    }
    
    /**
     * 读取设备时，初始化楼层、房间名称等数据
     */
    private void initArr(final List<Floor> floors_list, final int floorsLen)
    {
        // floorNamesArr, floorNosArr, roomNamesArr_arr and roomNoArrs_arr must already hold at
        // least floorsLen entries; this loop only fills them, with position i standing for
        // floors_list.get(i).
        for (int i = 0; i < floorsLen; i++)
        {
            Floor floor = floors_list.get(i);
            int tempFloorNo = floor.getFloorNo();
            String tempFloorName = floor.getName();
            if (null == tempFloorName || tempFloorName.equals(""))
            {
                tempFloorName = "--"; // 如果楼层名称为空，用“--”表示
            }
            floorNamesArr[i] = tempFloorName;
            floorNosArr[i] = tempFloorNo;
            // Rooms are queried by floor number. A null or empty result stores null for that
            // position rather than an empty array, and getInitRoom skips such floors.
            List<Room> rooms_list = roomDao.selAllRoomByFloorNo(tempFloorNo);
            if (rooms_list != null && rooms_list.size() > 0)
            {
                int roomsLen = rooms_list.size();
                // New arrays are made for each floor so the row stored for one floor is not
                // overwritten while the next is filled; after the loop these fields still point at
                // the last floor that had rooms.
                roomNamesArr = new String[roomsLen];
                roomNosArr = new int[roomsLen];
                for (int j = 0; j < roomsLen; j++)
                {
                    Room room = rooms_list.get(j);
                    String tempRoomName = room.getName();
                    int tempRoomNo = room.getRoomNo();
                    if (null == tempRoomName || tempRoomName.equals(""))
                    {
                        tempRoomName = "--"; // 如果房间名称为空，用“--”表示
                    }
                    roomNamesArr[j] = tempRoomName;
                    roomNosArr[j] = tempRoomNo;
                    
                }
                roomNamesArr_arr[i] = roomNamesArr;
                roomNoArrs_arr[i] = roomNosArr;
            }
            else
            {
                roomNamesArr_arr[i] = null;
                roomNoArrs_arr[i] = null;
            }
            
        }
    }
    
    /**
     * 根据房间编号定位所在楼层及房间位置
     * 
     * @param allRoomList
     *            房间集合数据
     * @param currentRoomIndex
     *            房间编号
     */
    private void getFloorByRoom(List<Room> allRoomList, int currentRoomIndex)
    {
        // Finds the room by number, then maps its floor number to a floor position by searching
        // floorNosArr. Example: floorNosArr {3, 5} and room 12 on floor 5, listed second among
        // that floor's rooms, give floorPos 1 and roomPos 1.
        for (Room room : allRoomList)
        {
            if (room.getRoomNo() == currentRoomIndex)
            {
                int tempFloorNo = room.getFloorIndex();
                int fLen = floorNosArr.length;
                for (int j=0;j<fLen;j++){
                    if(floorNosArr[j] == tempFloorNo){
                        // Positions are stored as bytes, which keeps them non-negative only below
                        // 128.
                        application.setFloorPos((byte) j);
                        roomNosArr = roomNoArrs_arr[j];
                        roomNamesArr = roomNamesArr_arr[j];
                        
                        int rLen = roomNosArr.length;
                        for (int k=0;k<rLen;k++){
                            if(currentRoomIndex == roomNosArr[k]){
                                application.setRoomPos((byte)k);
                                break;
                            }
                        }
                        break;
                    }
                }
                // Only the first room with a matching number is used. If its floor number is
                // absent from floorNosArr neither position changes; if the floor is found but the
                // number is not in its room array, only floorPos changes.
                break;
            }
        }
        
    }
    
    /**
     * 选中第一个有房间的楼层及其第一个房间
     */
    private void getInitRoom()
    {
        
        // Selects the first floor in table order whose room array is non-null and non-empty, with
        // room position 0; if no floor has rooms, nothing changes.
        int fLen = floorNosArr.length;
        for (int j=0;j<fLen;j++){
            int[] tempArr = roomNoArrs_arr[j];
            if(tempArr != null && tempArr.length >0 ){
                roomNosArr = tempArr;
                roomNamesArr = roomNamesArr_arr[j];

                application.setFloorPos((byte) j);

                application.setRoomPos((byte)0);
                break;
            }
            
        }
        
    }
    
    /**
     * These accessors pass the array references themselves, so a caller's edits change this
     * object's tables.
     */
    public String[] getRoomNamesArr()
    {
        return roomNamesArr;
    }
    
    public void setRoomNamesArr(String[] roomNamesArr)
    {
        this.roomNamesArr = roomNamesArr;
    }
    
    public int[] getRoomNosArr()
    {
        return roomNosArr;
    }
    
    public void setRoomNosArr(int[] roomNosArr)
    {
        this.roomNosArr = roomNosArr;
    }
    
    public int[] getFloorNosArr()
    {
        return floorNosArr;
    }
    
    public void setFloorNosArr(int[] floorNosArr)
    {
        this.floorNosArr = floorNosArr;
    }
    
    public String[] getFloorNamesArr()
    {
        return floorNamesArr;
    }
    
    public void setFloorNamesArr(String[] floorNamesArr)
    {
        this.floorNamesArr = floorNamesArr;
    }
    
    
    public int[][] getRoomNoArrs_arr()
    {
        return roomNoArrs_arr;
    }
    
    
    public void setRoomNoArrs_arr(int[][] roomNoArrs_arr)
    {
        this.roomNoArrs_arr = roomNoArrs_arr;
    }
    
    
    public String[][] getRoomNamesArr_arr()
    {
        return roomNamesArr_arr;
    }
    
    
    public void setRoomNamesArr_arr(String[][] roomNamesArr_arr)
    {
        this.roomNamesArr_arr = roomNamesArr_arr;
    }
    
}
