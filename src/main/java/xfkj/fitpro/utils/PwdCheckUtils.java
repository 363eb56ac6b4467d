/*
 * Password-format checks that scan the string and then require it to consist only of ASCII letters
 * and digits. Each method needs a non-null string, because null fails at the length call.
 */
package xfkj.fitpro.utils;

public class PwdCheckUtils {

    /**
     * 包含字母或者数字
     * */
    public static boolean isLetterOrDigit(String s){
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含字母或数字

        for (int i=0;i<s.length();i++){
            if (Character.isLetterOrDigit(s.charAt(i))){

                isDigit = true;
            }

        }
        // The regex needs at least one character, so an empty string returns false; for example
        // "abc1" passes and "ab_1" fails.
        return (isDigit&&s.matches("^[a-zA-Z0-9]+$"));


    }


    /**
     * 判断字符串是否同时包含字母和数字
     * 当且仅当返回的两个布尔值都为true时成立
     * @param s    判断字符串
     */
    public static boolean isLetterDigit(String s) {
        boolean isDigit = false;    //定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;   //定义一个boolean值，用来表示是否包含字母

        for (int i = 0; i < s.length(); i++) { //循环遍历字符串
            if (Character.isDigit(s.charAt(i))) {   //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if(Character.isLetter(s.charAt(i))){ //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        // Both kinds must appear, so "a1" is true while "abc" and "123" are false. Non-ASCII
        // letters set isLetter but are then rejected by the regex.
        return (isDigit && isLetter && s.matches("^[a-zA-Z0-9]+$"));
    }

    //需同时包含数字、小写字母和大写字母
    public static boolean isContainAll(String pwd){
        boolean is_digit = false;
        boolean is_lowerCase = false;
        boolean is_upperCase = false;

        for (int i = 0; i < pwd.length(); i++) {             //循环遍历密码
            // The else-if chain classifies each character once; "Ab1" returns true, while "ab1"
            // fails for lack of an upper-case letter.
            if (Character.isDigit(pwd.charAt(i))) is_digit = true;                            //判断是否包含数字
            else if (Character.isLowerCase(pwd.charAt(i))) is_lowerCase = true;               //判断是否包含小写字母
            else if (Character.isUpperCase(pwd.charAt(i))) is_upperCase = true;                //判断是否包含大写字母
        }
        return (is_digit && is_lowerCase && is_upperCase && pwd.matches("^[a-zA-Z0-9]+$"));
    }

}
