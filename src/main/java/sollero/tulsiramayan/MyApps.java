/*
 * Holds an id, two names and a link, exposed through getters only; no constructor or setter in the
 * class assigns them.
 */
package sollero.tulsiramayan;

public class MyApps {

    private int id;
    private String name;
    private String name2;
    private String link;

    public int getid(){
        return id;
    }

    public String getlink(){
        return link;
    }

    public String getname(){
        return name;
    }
    public String getname2(){
        return name2;
    }

}
